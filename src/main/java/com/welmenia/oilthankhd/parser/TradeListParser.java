/*
 * Parses a trade-statistics response and stores each "info" element as a GetTradeInfoBean through
 * yDBHelper.saveTradeInfo. The returned bean's info is then filled from yDBHelper.getTradeInfos,
 * not from the parsed entries. response and result are copied from the top level last.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GetTradeBean;
import com.welmenia.oilthankhd.bean.GetTradeInfoBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;
import com.frame.utils.LogUtils;

import org.json.JSONException;

public class TradeListParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        GetTradeBean getTradeBean = new GetTradeBean();
        JsonWrapper jobject = new JsonWrapper(buffer);
        LogUtils.debug("", "buffer" + buffer);
        JsonWrapper jinfoList = jobject.optArray("info");

        // Entries are not kept in a local list; each reaches the result only through the helper's
        // save and the later read.
        for (int i = 0; i < jinfoList.length(); i++) {
            JsonWrapper jinfo = jinfoList.getObjectAt(i);

            GetTradeInfoBean tradeInfo = new GetTradeInfoBean();
            tradeInfo.content = jinfo.optString("content");
            tradeInfo.title = jinfo.optString("title");
            tradeInfo.GAS_ALL = jinfo.optString("GAS_ALL");
            tradeInfo.nowDate = jinfo.optString("nowDate");
            tradeInfo.IS_READ_FLAG = jinfo.optString("IS_READ_FLAG");
            tradeInfo.ID = jinfo.optString("ID");
            tradeInfo.CREATE_BY = jinfo.optString("CREATE_BY");
            tradeInfo.CUSTOMER_ID = jinfo.optString("CUSTOMER_ID");
            tradeInfo.STATISTICS_MONTH = jinfo.optString("STATISTICS_MONTH");
            tradeInfo.POINTS = jinfo.optString("POINTS");
            tradeInfo.AMOUNT = jinfo.optString("AMOUNT");

            yDBHelper.saveTradeInfo(tradeInfo);
        }
        // This read must follow the loop, so that every save from this response has run before
        // getTradeInfos is called.
        getTradeBean.info = yDBHelper.getTradeInfos();
        getTradeBean.response = jobject.optString("response");
        getTradeBean.result = jobject.optString("result");

        return getTradeBean;
    }

}
