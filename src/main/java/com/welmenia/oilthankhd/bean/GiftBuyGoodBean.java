/*
 * Holds a parsed reply of status, msg and a nested DataBean carrying only orderId. No field is set
 * by this class, so callers must check getData for null before reading the order id.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of giftbuy: status, msg and the order. */
public class GiftBuyGoodBean implements Serializable {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
