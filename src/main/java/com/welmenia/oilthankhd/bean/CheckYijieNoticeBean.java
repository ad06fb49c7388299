/*
 * Reply that carries only a response string and no payload.
 */
package com.welmenia.oilthankhd.bean;

public class CheckYijieNoticeBean {

	public String response;
}
