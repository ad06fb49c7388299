/*
 * Top level of the expandable list, holding an id, text, a showView toggle and its middle-level
 * children.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

/**
 * Desc：扩展ExpandableListView顶层Bean
 */
public class ExpandableTopBean {
  
    public String topContent;
    public String topId;
    public boolean showView = false;
    public ArrayList<ExpandableCenBean> cenBeans = new ArrayList<>();
    
    /**
     * Prints the nested cenBeans through their own toString, so one call dumps the whole tree
     * below this item.
     */
    @Override
    public String toString() {
        return "ExpandableTopBean{" +
                "topContent='" + topContent + '\'' +
                ", topId='" + topId + '\'' +
                ", showView=" + showView +
                ", cenBeans=" + cenBeans +
                '}';
    }
}
