package com.frame.utils;

/**
 * A helper a screen keeps; ShowMessageAty creates one and calls nothing on it.
 */
public class UtilHelper {
}
