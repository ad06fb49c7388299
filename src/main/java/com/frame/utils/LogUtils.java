/*
 * Wrappers over android.util.Log that send nothing while enabled is false and prefix every message
 * with "thank="; log and verbose both write at debug level.
 */
package com.frame.utils;

import android.util.Log;

/**
 * 简述：向日志输出打印信息用于输出成功与失败的信息<br>
 */
public class LogUtils {
	
	public static String tag = "frame";
	public static boolean enabled = true;
	
	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, "thank=" + msg);
		}
	}
	
	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, "thank=" + msg);
		}
	}
	
	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, "thank=" + msg);
		}
	}
	
}
