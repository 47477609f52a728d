/*
 * Implements the platform SDK manager with no real platform behind it. Lifecycle hooks log and
 * defer to the base class, and the account, pay and center actions return 0 without doing
 * anything. Login state is kept locally and updated only by loginSuccess and loginFail. The login
 * flag is static, so every instance shares it, while the session ID belongs to one instance.
 */
package org.welvavan;

import android.util.Log;

public class NoneSDKManager extends PlatformSDKManager{
	private static final String TAG = "NoneSDK";
	private String sessionId;
	/**
	 * Shared by all instances; isLogin reports it.
	 */
	private static boolean isLogined = false;
	public NoneSDKManager(){
		sessionId = "";
	}
	
	@Override
	public void initSDK() {
		super.initSDK();
		Log.d(TAG, "initSDK");
	}

	@Override
	public void onPauseSDK() {
		super.onPauseSDK();
		Log.d(TAG, "onPauseSDK");
	}

	@Override
	public void onResumeSDK() {
		super.onResumeSDK();
		Log.d(TAG, "onResumeSDK");
	}

	@Override
	public void deinitSDK() {
	}
	
	@Override
	public void onStopSDK(){
		Log.d(TAG, "onStopSDK");
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public int changeAccount() {
		return 0;
	}

	@Override
	public int accountLogin() {
		return 0;
	}

	@Override
	public int asynPay(String productName, int price, String description) {
		return 0;
	}

	@Override
	public boolean isLogin() {
		return isLogined;
	}
	
	@Override
	public int enterCenter() {
		return 0;
	}
	
	@Override
	public int enterAccountManager() {
		return 0;
	}
	
	/**
	 * Stores the session ID returned by getSessionId and marks the login flag true.
	 */
	public void loginSuccess(String userName, String sessionId) {
		Log.i(TAG, "login success");
		this.sessionId = sessionId;
		isLogined = true;
		SetUsername(userName);
	}
	
	public void loginFail(String errorMessage) {
		Log.i(TAG, "login fail:" + errorMessage);
		isLogined = false; 
	}
	
	public void paySuccess() {
		Log.i(TAG, "pay success");
	}
	
	public void payFail(String errorMessage) {
		Log.i(TAG, "pay fail:" + errorMessage);
	}
}
