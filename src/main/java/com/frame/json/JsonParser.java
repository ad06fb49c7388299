package com.frame.json;

import org.json.JSONException;

/**
 * JSON解析类
 */
public abstract  class JsonParser {

	/**
	 * 解析，由子类重载
	 */
	public abstract Object parse(String a_Result) throws JSONException;
}
