/*
 * Hands the response string back as it is, without any parsing.
 */
package com.welmenia.oilthankhd.parser;

import com.frame.json.JsonParser;

public class RawStringParser extends JsonParser {

	@Override
	public Object parse(String str) {
		return str;
	}

}
