/*
 * Parses a message-centre response into a MessageBean with three separate lists: regular messages
 * from "info", activity messages from "huodongList" and headline messages from "topLine". Each
 * element of each array is copied key-for-key into a new MessFavBean and appended to the matching
 * list in array order. Nothing is persisted and the lists never mix, so an entry appears in a list
 * only if it sits in that list's array.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class MessageTopLineParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        MessageBean messageBean = new MessageBean();
        JsonWrapper jobject = new JsonWrapper(buffer);

        messageBean.result = jobject.optString("result");
        messageBean.response = jobject.optString("response");

        JsonWrapper jinfoList = jobject.optArray("info");
        // All three arrays, "info" included, are null-checked before use.
        JsonWrapper jToplineList = jobject.optArray("topLine");
        JsonWrapper jHuodongList = jobject.optArray("huodongList");

        // The ternary acts as the null guard for this loop. With a null array count is 0 and the
        // body never runs; with 3 elements it runs for indices 0 to 2.
        int count = jinfoList == null ? 0 : jinfoList.length();
        for (int i = 0; i < count; i++) {
            MessFavBean messFavBean = new MessFavBean();
            JsonWrapper jinfo = jinfoList.getObjectAt(i);
            // This loop reads 16 keys, the same set as the activity and headline loops below. A
            // key added to MessFavBean must be read in all three loops to appear in every list.
            messFavBean.MESS_TYPE = jinfo.optString("MESS_TYPE");
            String s = messFavBean.MESS_TYPE;
            messFavBean.PIC_DESC = jinfo.optString("PIC_DESC");
            messFavBean.CREATE_TIME = jinfo.optString("CREATE_TIME");
            messFavBean.EDIT_TIME = jinfo.optString("EDIT_TIME");
            messFavBean.REDIRECT_URL = jinfo.optString("REDIRECT_URL");
            messFavBean.PIC_URL = jinfo.optString("PIC_URL");
            messFavBean.MESS_CONTENT = jinfo.optString("MESS_CONTENT");
            messFavBean.CUSTOMER_ID = jinfo.optString("CUSTOMER_ID");
            messFavBean.PIC_NAME = jinfo.optString("PIC_NAME");
            messFavBean.SHOW_TYPE = jinfo.optString("SHOW_TYPE");
            messFavBean.CREATER = jinfo.optString("CREATER");
            messFavBean.IS_READ_FLAG = jinfo.optString("IS_READ_FLAG");
            messFavBean.ID = jinfo.optString("ID");
            messFavBean.IS_NEW = jinfo.optString("IS_NEW");
            messFavBean.TITLE = jinfo.optString("TITLE");
            messFavBean.PROVINCE_ID = jinfo.optString("PROVINCE_ID");
            String readresult = messFavBean.PROVINCE_ID;

            messageBean.info.add(messFavBean);

        }

        // 加活动消息
        if (jHuodongList != null) {
            // length() is re-evaluated on each pass here, unlike the cached count above. The array
            // is not modified inside the loop, so both forms visit the same elements.
            for (int i = 0; i < jHuodongList.length(); i++) {
                MessFavBean messHuodong = new MessFavBean();
                JsonWrapper jHuodongBean = jHuodongList.getObjectAt(i);
                // Activity entries use the same field mapping as "info" entries but go into
                // huodongList, so the list they are in, not any field, records which array they
                // came from.
                messHuodong.MESS_TYPE = jHuodongBean.optString("MESS_TYPE");
                messHuodong.PIC_DESC = jHuodongBean.optString("PIC_DESC");
                messHuodong.CREATE_TIME = jHuodongBean.optString("CREATE_TIME");
                messHuodong.EDIT_TIME = jHuodongBean.optString("EDIT_TIME");
                messHuodong.REDIRECT_URL = jHuodongBean.optString("REDIRECT_URL");
                messHuodong.PIC_URL = jHuodongBean.optString("PIC_URL");
                messHuodong.MESS_CONTENT = jHuodongBean.optString("MESS_CONTENT");
                messHuodong.CUSTOMER_ID = jHuodongBean.optString("CUSTOMER_ID");
                messHuodong.PIC_NAME = jHuodongBean.optString("PIC_NAME");
                messHuodong.SHOW_TYPE = jHuodongBean.optString("SHOW_TYPE");
                messHuodong.CREATER = jHuodongBean.optString("CREATER");
                messHuodong.IS_READ_FLAG = jHuodongBean.optString("IS_READ_FLAG");
                messHuodong.ID = jHuodongBean.optString("ID");
                messHuodong.IS_NEW = jHuodongBean.optString("IS_NEW");
                messHuodong.TITLE = jHuodongBean.optString("TITLE");
                messHuodong.PROVINCE_ID = jHuodongBean.optString("PROVINCE_ID");

                messageBean.huodongList.add(messHuodong);
            }
        }

        // 加TopLine
        if (jToplineList != null) {
            // Headline entries are handled last. Since each list is separate, reordering the three
            // blocks would change no output.
            for (int i = 0; i < jToplineList.length(); i++) {
                MessFavBean messTopline = new MessFavBean();
                JsonWrapper jToplineBean = jToplineList.getObjectAt(i);
                messTopline.MESS_TYPE = jToplineBean.optString("MESS_TYPE");
                messTopline.PIC_DESC = jToplineBean.optString("PIC_DESC");
                messTopline.CREATE_TIME = jToplineBean.optString("CREATE_TIME");
                messTopline.EDIT_TIME = jToplineBean.optString("EDIT_TIME");
                messTopline.REDIRECT_URL = jToplineBean.optString("REDIRECT_URL");
                messTopline.PIC_URL = jToplineBean.optString("PIC_URL");
                messTopline.MESS_CONTENT = jToplineBean.optString("MESS_CONTENT");
                messTopline.CUSTOMER_ID = jToplineBean.optString("CUSTOMER_ID");
                messTopline.PIC_NAME = jToplineBean.optString("PIC_NAME");
                messTopline.SHOW_TYPE = jToplineBean.optString("SHOW_TYPE");
                messTopline.CREATER = jToplineBean.optString("CREATER");
                messTopline.IS_READ_FLAG = jToplineBean.optString("IS_READ_FLAG");
                messTopline.ID = jToplineBean.optString("ID");
                messTopline.IS_NEW = jToplineBean.optString("IS_NEW");
                messTopline.TITLE = jToplineBean.optString("TITLE");
                messTopline.PROVINCE_ID = jToplineBean.optString("PROVINCE_ID");

                // Appended in array order, so topLine index i matches element i of the "topLine"
                // array.
                messageBean.topLine.add(messTopline);
            }
        }
        // For a response with only "info", both later blocks are skipped, so huodongList and
        // topLine are returned as MessageBean created them.
        return messageBean;
    }

}
