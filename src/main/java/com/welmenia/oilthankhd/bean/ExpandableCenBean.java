/*
 * Middle level of the expandable list, holding an id, text, a showView toggle and its bottom-level
 * children.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

/**
 * Desc：扩展ExpandableListView中间层Bean
 */
public class ExpandableCenBean {

    public String cenContent;
    public String cenId;
    /**
     * Starts false. bottBeans below starts empty, so rows can be added without a null check.
     */
    public boolean showView = false;
    public ArrayList<ExpandableBottBean> bottBeans = new ArrayList<>();

    @Override
    public String toString() {
        return "ExpandableCenBean{" +
                "cenContent='" + cenContent + '\'' +
                ", cenId='" + cenId + '\'' +
                ", showView=" + showView +
                ", bottBeans=" + bottBeans +
                '}';
    }
}
