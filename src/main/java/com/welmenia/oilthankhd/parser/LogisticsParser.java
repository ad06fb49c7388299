/*
 * Parses a shipment-tracking response into a LogisticsListBean. Each "logisticslist" element
 * becomes a Logistics entry holding city, description and time. After that, result, response and
 * billNo are read from the top level.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.LogisticsListBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class LogisticsParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        LogisticsListBean bean = new LogisticsListBean();
        JsonWrapper jobject = new JsonWrapper(buffer);

        JsonWrapper jLogisticsBeanlist = jobject.optArray("logisticslist");
        // If optArray returns null, the loop is skipped but the top-level fields below are still
        // read, leaving LogisticsList as the bean created it.
        if (null != jLogisticsBeanlist) {
            int count = jLogisticsBeanlist.length();
            for (int i = 0; i < count; i++) {
                LogisticsListBean.Logistics logistics = new LogisticsListBean.Logistics();
                JsonWrapper jLogisticsBean = jLogisticsBeanlist.getObjectAt(i);
                logistics.rcity = jLogisticsBean.optString("rcity");
                logistics.rdesc = jLogisticsBean.optString("rdesc");
                logistics.rtime = jLogisticsBean.optString("rtime");
                bean.LogisticsList.add(logistics);
            }
        }

        bean.result = jobject.optString("result");
        bean.response = jobject.optString("response");
        bean.billNo = jobject.optString("billNo");

        return bean;
    }

}
