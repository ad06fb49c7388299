package com.welmenia.oilthankhd.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the login state sent to the backend: the lower-case hex MD5 of the text.
 */
public class SignUtils {

    public static String sign(String text) {
        return digest("MD5", text);
    }

    /** The lower-case hex digest of the text's UTF-8 bytes. */
    static String digest(String algorithm, String text) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must support MD5 and UTF-8, so these exceptions become an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff maps the signed byte to 0-255 (-1 prints "ff"), and %02x keeps the leading
            // zero (10 prints "0a").
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
