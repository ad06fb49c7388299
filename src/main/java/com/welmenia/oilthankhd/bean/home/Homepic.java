package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

/** Home picture payload of HomepicBean; no code reads its fields. */
public class Homepic implements Serializable {
}
