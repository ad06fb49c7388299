/*
 * Serializable record with image URL, title, subtitle and content as public fields.
 */
package com.welmenia.oilthankhd.model;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public String imageUrl;
    public String title;
    public String subtitle;
    public String content;
}
