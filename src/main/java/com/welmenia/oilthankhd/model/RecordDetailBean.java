/*
 * Serializable detail record with the same four public string fields as RecordBean.
 */
package com.welmenia.oilthankhd.model;

import java.io.Serializable;

public class RecordDetailBean implements Serializable {
    public String imageUrl;
    public String title;
    public String subtitle;
    public String content;
}
