/*
 * Classifies the active network into one integer code from 0 to 4 using ConnectivityManager.
 */
package com.frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 简述：获取网络的信息<br>
 * 详述：获取网络的信息<br>
 */
public class NetworkUtils {
	
	/**
	 * 功能：获取当前的网络类型<br>
	 * 返回值：network类型，int型<br>
	 * 备注：0:当前网络不可用；1:其他网络（如CMNET）；<br>
	 *     2:CMWAP/UNIWAP/3GWAP。<br>
	 *     3:WIFI。<br>
	 *     4:CTWAP(中国电信通讯的蜂窝无线网)。<br>
	 *      <p>
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {
		int nType = 0;
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		
		// No active network, or one that is not available, leaves the code at 0.
		if (networkInfo != null && networkInfo.isAvailable()) {
			// 得到网络的类型
			int netType = networkInfo.getType();
			// 如果网络类型是移动网络
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				// The APN names are compared exactly and case-sensitively, except ctwap, which
				// only has to appear somewhere in the extra info; a mobile network with no extra
				// info or any other name gives 1.
				if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().equals("cmwap")) {
					// 表示为CMWAP通信模式
					nType = 2;
				} else if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().equals("uniwap")) {
					// 表示为UNIWAP通信模式
					nType = 2;
				} else if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().equals("3gwap")) {
					// 表示为3GWAP通信模式
					nType = 2;
				} else if (networkInfo.getExtraInfo() != null && 
						networkInfo.getExtraInfo().contains("ctwap")) {
					// 为电信通讯设备
					nType = 4;
				} else {
					nType = 1;
				}
			} else if (netType == ConnectivityManager.TYPE_WIFI) {
				nType = 3;
			} else {
				// Any other transport type, such as Ethernet or Bluetooth, counts as 1.
				nType = 1;
			}
		}
		return nType;
	}
}
