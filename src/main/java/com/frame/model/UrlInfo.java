/*
 * Plain holder of five public string fields, with no behaviour.
 */
package com.frame.model;

public class UrlInfo {
    public String path;
    public String name;
    public String extra;
    public String url;
    public String key;
}
