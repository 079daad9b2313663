/*
 * Static helper that reports whether the device currently has a connected active network.
 */
package com.belmevan.app.android.tools;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

	/**
	 * 判断当前网络是否可用
	 */
	public static boolean getConnectNetState(ConnectivityManager cm) {
		// A null manager is treated as offline instead of throwing.
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo returns null when no network is active, which also counts as
		// offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
