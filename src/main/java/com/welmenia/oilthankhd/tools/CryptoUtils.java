package com.welmenia.oilthankhd.tools;

/**
 * Encodes the login password for sending: the lower-case hex SHA-256 of its UTF-8 bytes.
 */
public class CryptoUtils {

    /**
     * The same password always gives the same 64-character string.
     */
    public static String encode(String password) {
        return SignUtils.digest("SHA-256", password);
    }
}
