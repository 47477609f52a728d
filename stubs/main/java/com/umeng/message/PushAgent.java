package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/*
 * Stand-in for UMeng push, which no registry serves. It reaches no server: enabling push makes a
 * registration id on this device and hands it to the callback.
 */
public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private boolean enabled = false;
	private String registrationId = "";

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.d(TAG, "onAppStart");
	}

	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		Log.d(TAG, "enable:" + registrationId);
		// Calls back before enable returns, while UMeng calls back later, once its server has
		// registered the device.
		callback.onRegistered(registrationId);
	}

	public void disable() {
		enabled = false;
		Log.d(TAG, "disable");
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getRegistrationId() {
		return registrationId;
	}
}
