package com.frame.utils;

/**
 * The password rule: at least two of digits, upper-case letters and lower-case letters.
 */
public class PasswordChecker {

    /** True when the password uses fewer than two of the three kinds. */
    public static boolean isWeak(String password) {
        if (password == null) {
            return true;
        }
        boolean digit = false;
        boolean upper = false;
        boolean lower = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (upper ? 1 : 0) + (lower ? 1 : 0);
        return kinds < 2;
    }
}
