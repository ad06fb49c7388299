package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the virtual-gift check: status, msg, phone and countdown. */
public class CheckVirtualBean implements Serializable {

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

        private String phone;
        private int countDown;

        public String getPhone() {
            return phone;
        }

        public int getCountDown() {
            return countDown;
        }
    }
}
