package com.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * System and app facts: screen, app version, device id, OS version, and input checks.
 */
public class ySysInfoUtils {

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static String getScreen(Activity activity) {
		DisplayMetrics metrics = getDisplayMetrics(activity);
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/**
	 * The installed version name; the guide pages compare it with the one stored at their last
	 * showing.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The MAC address stored by MacAddr, if it has been read.
	 */
	public static String getDeviceIdSuffix(PrefsHelper prefs) {
		String mac = prefs.getString("getMac", "");
		return "getMac".equals(mac) ? "" : mac;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static boolean isEmail(String text) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
	}

	public static boolean isMobileNumber(String text) {
		return Pattern.matches("^1[3-9]\\d{9}$", text);
	}
}
