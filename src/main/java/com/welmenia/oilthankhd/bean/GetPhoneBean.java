/*
 * Holds two public strings, result and response, with no accessors; both are null until assigned.
 */
package com.welmenia.oilthankhd.bean;

public class GetPhoneBean {
      public String result;
  public String response;
}
