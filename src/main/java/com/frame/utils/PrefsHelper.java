package com.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简述：用于值的存储与获取<br>
 */
public class PrefsHelper {

	// 上下文中存储的参数
	public SharedPreferences prefs;
	
	/**
	 * 功能：得到key中的整型数值<br>
	 * <p>
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {
		// init must run first; until then prefs is null and every getter and setter throws
		// NullPointerException.
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * 功能：得到key中的字符串<br>
	 * <p>
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	/**
	 * 备注：主要是进行初始化上下文信息<br>
	 * <p>
	 * @param context	上下文<br>
	 * @param fileName	内部文件名<br>
	 * @param mode		操作模式<br>
	 */
	public void init(Context context, String fileName, int mode) {
		prefs = context.getSharedPreferences(fileName, mode);
	}
	
	/**
	 * 功能：去除key内的值<br>
	 * 备注：同步操作<br>
	 * <p>
	 * @param key
	 */
	public void remove2(String key) {
		// The "2" methods use commit, which writes synchronously on the calling thread; its
		// success flag is ignored.
		prefs.edit().remove(key).commit();
	}
	
	/**
	 * 功能：得到boolean，如果没有根据默认的值确定<br>
	 * <p>
	 * @param key
	 * @param defValue
	 * @return
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * 功能：给出Key值，存储整型数<br>
	 * <p>
	 * @param key
	 * @param value
	 */
	public void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * 功能：存放key值及其字符串<br>
	 * <p>
	 * @param key
	 * @param value
	 */
	public void putString2(String key, String value) {
		// A null value removes the key, as with SharedPreferences.
		prefs.edit().putString(key, value).commit();
	}
	
	/**
	 * 功能：存放key及其布尔值<br>
	 * <p>
	 * @param key
	 * @param value
	 */
	public void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
	
	public void putString(String key, String value) {
		putString2(key, value);
	}

	public void put(String key, String value) {
		putString2(key, value);
	}

	public void putValue(String key, String value) {
		putString2(key, value);
	}

	public void putInt(String key, int value) {
		putInt2(key, value);
	}

	public void put(String key, int value) {
		putInt2(key, value);
	}

	public void putValue(String key, int value) {
		putInt2(key, value);
	}

	public void putBoolean(String key, boolean value) {
		putBoolean2(key, value);
	}

	public void put(String key, boolean value) {
		putBoolean2(key, value);
	}

	public void remove(String key) {
		remove2(key);
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		return getInt(key, defValue);
	}

}
