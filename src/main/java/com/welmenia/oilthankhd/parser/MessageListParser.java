/*
 * Parses a message list and saves each message through yDBHelper. Each "info" element is copied
 * into a MessFavBean, saved, and added to messageBean.info. After the loop, that list is replaced
 * by what yDBHelper.getMessFavs returns for one message type.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class MessageListParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        MessageBean messageBean = new MessageBean();
        JsonWrapper jobject = new JsonWrapper(buffer);

        messageBean.result = jobject.optString("result");
        messageBean.response = jobject.optString("response");

        JsonWrapper jinfoList = jobject.optArray("info");
        int count = jinfoList.length();
        // mstype ends up holding the MESS_TYPE of the last element. For elements typed A, A, B the
        // read-back query uses B, and with no elements mstype keeps its initial value.
        String mstype = "";
        for (int i = 0; i < count; i++) {
            MessFavBean messFavBean = new MessFavBean();
            JsonWrapper jinfo = jinfoList.getObjectAt(i);
            messFavBean.MESS_TYPE = jinfo.optString("MESS_TYPE");
            mstype = messFavBean.MESS_TYPE;
            messFavBean.PIC_DESC = jinfo.optString("PIC_DESC");
            messFavBean.CREATE_TIME = jinfo.optString("CREATE_TIME");
            messFavBean.EDIT_TIME = jinfo.optString("EDIT_TIME");
            messFavBean.REDIRECT_URL = jinfo.optString("REDIRECT_URL");
            messFavBean.PIC_URL = jinfo.optString("PIC_URL");
            messFavBean.MESS_CONTENT = jinfo.optString("MESS_CONTENT");
            messFavBean.CUSTOMER_ID = jinfo.optString("CUSTOMER_ID");
            messFavBean.PIC_NAME = jinfo.optString("PIC_NAME");
            // MESS_STATE is read here, whereas the lucky and top-line parsers read SHOW_TYPE in
            // its place.
            messFavBean.MESS_STATE = jinfo.optString("MESS_STATE");
            messFavBean.CREATER = jinfo.optString("CREATER");
            messFavBean.IS_READ_FLAG = jinfo.optString("IS_READ_FLAG");
            messFavBean.ID = jinfo.optString("ID");
            messFavBean.IS_NEW = jinfo.optString("IS_NEW");
            messFavBean.TITLE = jinfo.optString("TITLE");
            messFavBean.PROVINCE_ID = jinfo.optString("PROVINCE_ID");
            String readresult = messFavBean.PROVINCE_ID;
            yDBHelper.saveMessFav(messFavBean);
            messageBean.info.add(messFavBean);

        }
        // The read-back runs after all saves in the loop. The returned info is the helper's list,
        // not the one built above.
        messageBean.info = yDBHelper.getMessFavs(mstype);
        return messageBean;
    }
}
