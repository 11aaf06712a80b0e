/*
 * Reports whether the device's active network is currently connected.
 */
package com.valnorex.rakuten.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilNetworkInfo {

	public boolean isAvailableConnection(Context context) {

		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		boolean isConnect = false;
		
		try {
			// getActiveNetworkInfo gives null when no network is active; the resulting exception
			// is caught and false is returned.
			isConnect = networkInfo.isConnected();
		} catch (Exception e) {}
		
		return isConnect;
	}
}
