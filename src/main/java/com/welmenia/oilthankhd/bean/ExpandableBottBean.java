/*
 * Lowest-level row of a three-level expandable list: an id and display text, with toString quoting
 * both values.
 */
package com.welmenia.oilthankhd.bean;

/**
 * Desc：扩展ExpandableListView底层Bean
 */
public class ExpandableBottBean {

    public String bottContent;
    public String bottId;
    
    @Override
    public String toString() {
        return "ExpandableBottBean{" +
                "bottContent='" + bottContent + '\'' +
                ", bottId='" + bottId + '\'' +
                '}';
    }
}
