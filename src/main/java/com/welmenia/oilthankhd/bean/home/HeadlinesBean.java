/*
 * Groups headline items, a list of HeadLinesListBean, with a string style value.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HeadlinesBean implements Serializable {

    private String styleType;// 头条
    private ArrayList<HeadLinesListBean> list;

    public ArrayList<HeadLinesListBean> getList() {
        return list;
    }

    public String getStyleType() {
        return styleType;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getList.
     */
    public void setList(ArrayList<HeadLinesListBean> list) {
        this.list = list;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }
}
