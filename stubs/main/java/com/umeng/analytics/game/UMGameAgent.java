package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/*
 * Stand-in for UMeng game analytics, which no registry serves. It sends nothing; it logs what it
 * is handed.
 */
public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void setDebugMode(boolean debugMode) {
		Log.d(TAG, "setDebugMode:" + debugMode);
	}

	public static void init(Context context) {
		Log.d(TAG, "init:" + context.getPackageName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void pay(double money, double coin, int source) {
		Log.d(TAG, "pay: money=" + money + ", coin=" + coin + ", source=" + source);
	}
}
