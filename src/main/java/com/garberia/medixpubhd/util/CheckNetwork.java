/*
 * Reports whether the active network is connected; checkNetwork also shows the network-error toast
 * when it is not, while checkNetwork3 checks silently.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garberia.medixpubhd.R;

public class CheckNetwork {

	// 无网络时提示
	public static boolean checkNetwork(Context context) {
		boolean connected = checkNetwork3(context);
		if (!connected)
			DataCheckUtil.showToast(R.string.prompt_net_error, context);
		return connected;
	}

	public static boolean checkNetwork3(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// offline.
		return info != null && info.isConnected();
	}
}
