package com.welmenia.oilthankhd.tools;

/**
 * Turns customerid+codeid into the request sign (see SignUtils).
 */
public class StringHelper {

    /**
     * Same result as SignUtils.sign: the lower-case hex MD5 of the text.
     */
    public static String convert(String text) {
        return SignUtils.sign(text);
    }
}
