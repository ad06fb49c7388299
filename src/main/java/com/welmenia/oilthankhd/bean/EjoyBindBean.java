package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of ejoy_bind: status and the bindings. */
public class EjoyBindBean implements Serializable {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String type;
        private String flag;
        private String name;
        private String phone;

        public String getType() {
            return type;
        }

        public String getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
