package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.List;

/** Coupons (lucky) granted to the user. */
public class DataBeanX implements Serializable {

    private List<CpDataBean> data;

    public List<CpDataBean> getData() {
        return data;
    }
}
