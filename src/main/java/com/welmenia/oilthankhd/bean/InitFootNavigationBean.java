/*
 * Serializable wrapper holding a list of footer navigation entries, created empty so readers can
 * iterate it without a null check.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InitFootNavigationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<InitFootNavigationInfoBean> info = new ArrayList<>();
}
