package com.welmenia.oilthankhd.sort.tools;

import com.welmenia.oilthankhd.bean.CityBean;

import java.util.ArrayList;

/**
 * One row of a pinyin-sorted place list: the name, its index letter ("A"-"Z" or "#") and, for a
 * province, its cities.
 */
public class CityItem {

    private String name;
    private String sortLetters;
    /**
     * Set only for a province and null otherwise; there is no getter here.
     */
    private ArrayList<CityBean> cityBeans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /** Same as setSortLetters. */
    public void setLetter(String letter) {
        this.sortLetters = letter;
    }

    public void setCityBeans(ArrayList<CityBean> cityBeans) {
        this.cityBeans = cityBeans;
    }
}
