package com.ellerex.voip.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	
	/**
	 * Shows the network-error toast when there is no connected network.
	 */
	public static boolean isReachableShowAlert(Context ctx) {
		boolean result = isReachable(ctx);
		if (!result) {
			DialogUtils.showNetworkError(ctx);
		}
		
		return result;
	}
	
		
	public static boolean isReachable(Context ctx) {
		return (reachabilityInfo(ctx) != -1);
	}
	
	
	public static int reachabilityInfo(Context ctx) {
		//returns the active network type (1 if Wi-Fi, 0 if mobile) or -1 if no valid access
		
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

		int result = -1;
		
		if (activeNetwork != null && activeNetwork.isConnected()) {
			// connected to the internet
			switch (activeNetwork.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
					break;
				default:
					break;
			}
			// Any active network's type is returned, not only Wi-Fi and mobile, so isReachable is
			// true for other types as well.
			result = activeNetwork.getType();
		}

		return result;
	}	

}
