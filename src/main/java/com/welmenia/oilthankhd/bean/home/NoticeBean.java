/*
 * Pairs the notice items, a list of NoticeListBean, with a style string; both are kept exactly as
 * set.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeBean implements Serializable {

    private String styleType;// 通知时间样式
    private ArrayList<NoticeListBean> list;

    public ArrayList<NoticeListBean> getList() {
        return list;
    }

    public String getStyleType() {
        return styleType;
    }

    /**
     * Shares the caller's list rather than copying it.
     */
    public void setList(ArrayList<NoticeListBean> list) {
        this.list = list;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }
}
