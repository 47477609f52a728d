package nativegame;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.welvavan.PlatformSDKManager;

/*
 * Stand-in for the native game library (libgame.so), which implements PlatformSDKManager's four
 * natives in C++. Registered in robolectric.properties; it logs what the game receives.
 */
@Implements(PlatformSDKManager.class)
public class ShadowPlatformSDKManager {
	private static final String TAG = "libgame";

	@Implementation
	protected static void SetUsername(String username) {
		Log.i(TAG, "SetUsername:" + username);
	}

	@Implementation
	protected static void SetInitSDKState(int state) {
		Log.i(TAG, "SetInitSDKState:" + state);
	}

	@Implementation
	protected static void SetPlatformType(int platformId) {
		Log.i(TAG, "SetPlatformType:" + platformId);
	}

	@Implementation
	protected static void NotifyEvent(int eventType, String eventData) {
		Log.i(TAG, "NotifyEvent:" + eventType + "," + eventData);
	}
}
