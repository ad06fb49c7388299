/*
 * Reads the device MAC address on a background task and stores it in preferences under the key
 * getMac. The constructor starts the task only while that key still reads as the default "getMac";
 * the helper passed in must be initialised first, or the lookup throws NullPointerException.
 */
package com.frame.utils;

import android.os.AsyncTask;

/**
 * 详述：获取mac地址<br>
 */
public class MacAddressLoader {
	
	// 辅助参数设置类
	private PrefsHelper prefs;

	/**
	 * @param prefs2
	 */
	public MacAddressLoader(PrefsHelper prefs2) {
		prefs = prefs2;
		// 尚未获取过mac时才启动任务
		if ("getMac".equals(prefs.getString("getMac", "getMac"))) {
			new FetchMacTask().execute(new String[0]);
		}
	}
	
	/**
	 * 详述：获取mac的线程任务<br>
	 */
	class FetchMacTask extends AsyncTask <String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			LogUtils.debug("15433", "Mac");
			return com.blankj.utilcode.util.DeviceUtils.getMacAddress();
		}

		/**
		 * 功能：将mac写入内部存储<br>
		 * <p>
		 * @param result
		 */
		private void publishMac(String result) {
			LogUtils.info("Mac", "mMac=" + result);
			prefs.putString2("getMac", result);
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, so the result is stored there after the
			// background lookup.
			publishMac(result);
		}
	}
}
