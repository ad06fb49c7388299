/*
 * Parses the lottery-message response into a MessageBean: result and response, the "luckyInfo"
 * object as a MessLuckyBean, and each "info" element as a MessFavBean. Unlike MessageListParser,
 * nothing is saved through yDBHelper, so the returned info list holds the parsed messages in array
 * order.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.bean.MessLuckyBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

/**
 * 个人中心 抽奖消息
 */
public class MessageLuckyParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        MessageBean messageBean = new MessageBean();
        JsonWrapper jobject = new JsonWrapper(buffer);

        messageBean.result = jobject.optString("result");
        messageBean.response = jobject.optString("response");

        JsonWrapper jinfoList = jobject.optArray("info");
        JsonWrapper jinfo3 = jobject.optObject("luckyInfo");
        MessLuckyBean luckyInfo = new MessLuckyBean();
        luckyInfo.time = jinfo3.optString("time");
        // The JSON keys "explain" and "declare" land in shuoming and shengming, so the field names
        // cannot be used to find the keys.
        luckyInfo.shuoming = jinfo3.optString("explain");
        luckyInfo.shengming = jinfo3.optString("declare");
        messageBean.luckyInfo = luckyInfo;

        // count comes from the "info" array fetched above. Its entries carry SHOW_TYPE rather than
        // the MESS_STATE that MessageListParser reads.
        int count = jinfoList.length();
        for (int i = 0; i < count; i++) {
            MessFavBean messFavBean = new MessFavBean();
            JsonWrapper jinfo = jinfoList.getObjectAt(i);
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

            // A new MessFavBean is made on each pass, so entries never share state, and they are
            // appended in array order.
            messageBean.info.add(messFavBean);

        }
        return messageBean;
    }
}
