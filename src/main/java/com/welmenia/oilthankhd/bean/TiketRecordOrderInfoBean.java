/*
 * Serializable order line of ten public string fields. Each defaults to an empty string, so reads
 * give "" rather than null unless null is assigned.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class TiketRecordOrderInfoBean implements Serializable {

	public String ORDER_DATE = "";

	public String LARGE_IMG = "";

	public String GOOD_NAME = "";

	public String GOOD_PURPOSE = "";

	public String GOOD_ID = "";

	public String POINTS = "";

	public String SMALL_IMG = "";

	public String QUANTITY = "";

	public String STATUS_NAME = "";

	public String STATUS_CODE = "";
}
