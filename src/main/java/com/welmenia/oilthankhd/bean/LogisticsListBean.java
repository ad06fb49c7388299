/*
 * Carries a shipment's bill number, result and response, together with a list of tracking nodes
 * that starts empty.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String billNo;//	物流单号
    public String response;//	返回描述
    public String result;//	结果
    public ArrayList<Logistics> LogisticsList = new ArrayList<>();//	物流节点集合


    /**
     * Each node holds its city, description and time as strings; the list keeps the order in which
     * entries were added, and nothing here sorts nodes by rtime.
     */
    public static class Logistics implements Serializable {
        private static final long serialVersionUID = 1L;
        public String rcity; //	物流所在城市
        public String rdesc;//	物流描述
        public String rtime;//	物流节点更新时间
    }
}
