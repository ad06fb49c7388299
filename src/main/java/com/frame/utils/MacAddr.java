/*
 * Loads the native macAddr library once for the class and exposes its getMacAddr call. On
 * construction, if the preferences still return the "getMac" default, it starts a background task
 * that fetches the value natively and stores it under the same key.
 */
package com.frame.utils;

import android.content.Context;
import android.os.AsyncTask;

public class MacAddr {
	private Context context;
	private PrefsHelper prefs;
	static {
		System.loadLibrary("macAddr");
	}
	
	public MacAddr(Context ctx, PrefsHelper p) {
		context = ctx;
		prefs = p;
		String storedMac = prefs.getString("getMac", "getMac");
		// A stored value equal to the default means no address has been saved yet. After a store,
		// later instances skip the task.
		if ("getMac".equals(storedMac)) {
			new MacAddressTask().execute(new String[0]);
		}
	}
	public static native String getMacAddr(Context ctx);
	class MacAddressTask extends AsyncTask {

		protected String fetchMacAddress(String... macAddr) {
			LogUtils.debug("15433","Mac");
			return getMacAddr(context);
		}

		protected void storeMacAddress(String macAddr) {
			LogUtils.info("Mac", "mMac="+macAddr);
			prefs.putString("getMac", macAddr);
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			return fetchMacAddress((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object result) {
			storeMacAddress((String) result);
		}
	}
	

}
