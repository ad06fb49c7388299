/*
 * Wraps the list of banner items, each a BannerListBean, in a serializable holder with a plain
 * getter and setter.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerBean implements Serializable {

    private ArrayList<BannerListBean> list;// 横幅类

    public ArrayList<BannerListBean> getList() {
        return list;
    }

    public void setList(ArrayList<BannerListBean> list) {
        this.list = list;
    }
}
