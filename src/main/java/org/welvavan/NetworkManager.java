/*
 * Every query asks ConnectivityManager for the active network again and reads one property of it,
 * so the answers follow network changes and nothing is kept between calls. When no network is
 * active, every check is false and the type is TYPE_NONE. The Wi-Fi and mobile checks need the
 * network to be both available and of that type.
 */
package org.welvavan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers the network calls from ConnectivityManager's active network.
 */
public class NetworkManager {
	/** The type reported when there is no active network. */
	public static final int TYPE_NONE = -1;
	private ConnectivityManager connectivityManager;

	public NetworkManager(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private NetworkInfo getActiveNetwork() {
		return connectivityManager.getActiveNetworkInfo();
	}

	public boolean checkNetwork() {
		NetworkInfo info = getActiveNetwork();
		// Available is not the same as connected: a network that is still connecting passes this
		// check but fails isConnect.
		return info != null && info.isAvailable();
	}

	public boolean isConnect() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public int getCurrentNetworkType() {
		NetworkInfo info = getActiveNetwork();
		return info == null ? TYPE_NONE : info.getType();
	}

	public boolean isWifiAvalible() {
		return checkNetwork() && getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isMobileAvalible() {
		return checkNetwork() && getCurrentNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}
}
