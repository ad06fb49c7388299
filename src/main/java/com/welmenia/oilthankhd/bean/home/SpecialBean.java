/*
 * Wraps the list of special items, each a SpecialListBean, storing and returning the same list
 * reference.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialBean implements Serializable {

    private ArrayList<SpecialListBean> list;// 抢购模块

    public ArrayList<SpecialListBean> getList() {
        return list;
    }

    public void setList(ArrayList<SpecialListBean> list) {
        this.list = list;
    }
}
