/*
 * Returns the response text unchanged, for replies that need no JSON parsing.
 */
package com.welmenia.oilthankhd.parser;

import com.frame.json.JsonParser;

public class PlainStringParser extends JsonParser {

	@Override
	public Object parse(String str) {
		String text =  str;
		return text;
	}

}
