/*
 * Reply holder with response and result strings and one ActiveInfo item.
 */
package com.welmenia.oilthankhd.bean;

public class ActBean {
    public String response;
    public String result;
    public ActiveInfo activeInfo;
}
