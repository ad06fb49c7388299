/*
 * Describes one footer navigation key: image paths for its unselected and selected states, an int
 * flag and an int position.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class InitFootNavigationInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * N_ANDROID_MOUSE_PIC_IMG:未选中时的APP图片相对于url的路径 N_ANDROID_MOUSEDOWN_PIC_IMG:选中时的APP图片相对于url的路径
	 * N_FLAG:导航键状态( 0:屏蔽 1：有效) N_INDEX:导航键位顺序
	 */
	public String N_ANDROID_MOUSE_PIC_IMG;
	public String N_ANDROID_MOUSEDOWN_PIC_IMG;
	/**
	 * As an int, an unset flag reads as 0, which the note above lists as the blocked value.
	 */
	public int N_FLAG;
	/**
	 * Also defaults to 0 when unset, so several entries without an index share the same position.
	 */
	public int N_INDEX;
	@Override
	public String toString() {
		return "InitFootNavigationInfoBean{" +
				"N_ANDROID_MOUSE_PIC_IMG='" + N_ANDROID_MOUSE_PIC_IMG + '\'' +
				", N_ANDROID_MOUSEDOWN_PIC_IMG='" + N_ANDROID_MOUSEDOWN_PIC_IMG + '\'' +
				", N_FLAG=" + N_FLAG +
				", N_INDEX=" + N_INDEX +
				'}';
	}
}
