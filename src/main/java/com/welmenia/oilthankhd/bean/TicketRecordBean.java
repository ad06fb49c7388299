/*
 * Serializable ticket record response: a list of TiketRecordOrderBean entries, created empty, plus
 * result and response strings. toString prints the list through each element's own toString.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "TicketRecordBean [orderlist=" + orderlist + ", result="
				+ result + ", response=" + response + "]";
	}

	public ArrayList<TiketRecordOrderBean> orderlist = new ArrayList<TiketRecordOrderBean>();

	public String result; // true

	public String response;

}
