/*
 * Wraps the list of icon items, each an IconBeanListBean, and returns the same list reference it
 * was given.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class IconBean implements Serializable {

    private ArrayList<IconBeanListBean> list;

    public ArrayList<IconBeanListBean> getList() {
        return list;
    }

    public void setList(ArrayList<IconBeanListBean> list) {
        this.list = list;
    }
}
