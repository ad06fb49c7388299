package com.welmenia.oilthankhd.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes the login password for sending: the lower-case hex SHA-256 of its UTF-8 bytes.
 */
public class CryptoUtils {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String password) {
        return encode(password);
    }
}
