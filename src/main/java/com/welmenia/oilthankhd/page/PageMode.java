/*
 * Static order and payment fields shared between screens. Values last until overwritten.
 */
package com.welmenia.oilthankhd.page;

public class PageMode {

    public static String orderId;
    public static String tradeNo;
    public static String payAmount;
    public static int statusCode;
    public static int mode;
    public static String order;
    public static String page;
    public static String customerFlag;
}
