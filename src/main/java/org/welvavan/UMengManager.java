/*
 * Wraps UMeng game analytics and push. initSDK is called from PlatformSDKManager.initSDK; it
 * stores the context, starts both agents and registers TokenRegisterCallback so the device token
 * is filled in later on the handler. The other methods use that stored context, so they rely on
 * initSDK having run first.
 */
package org.welvavan;

import android.content.Context;
import android.os.Handler;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UMengManager {

	private static final String TAG = "UMengManager";
	//全局Context上下文
	public static Context mainContext = null;
	static String device_totken = "";
	/**
	 * Created with the looper of the thread that first loads this class, and TokenUpdateTask is
	 * posted to it.
	 */
	final static Handler handler = new Handler();
	static IUmengRegisterCallback mRegisterCallback = new TokenRegisterCallback();
	
	 /*
	 * 初始化SDK
	 */
	public static void initSDK(Context context)
	{
		mainContext = context;
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(mainContext);
		PushAgent.getInstance(context).onAppStart();
		PushAgent.getInstance(context).enable(mRegisterCallback);
	}
	 /*
	 * 暂停统计
	 */	
	public static void onPauseSDK()
	{
		UMGameAgent.onPause(mainContext);
	}
	public static void onResumeSDK()
	{
		UMGameAgent.onResume(mainContext);
	}
	// 开关推送
	public static void enablePush(boolean bEnable)
	{
		if(bEnable)
			PushAgent.getInstance(mainContext).enable(mRegisterCallback);
		else
			PushAgent.getInstance(mainContext).disable();
	}
	
	public static boolean isPushEnable()
	{
		
			return PushAgent.getInstance(mainContext).isEnabled();
	}	
	
	public static String getDeviceToken()
	{
	// Never returns null: a null token is replaced by the empty string, which is also the value
	// until registration completes.
	if(device_totken =="" || device_totken == null)
		device_totken="";
		return  device_totken;
	}
	public static void pay(float money,float coin,int source)
	{
		UMGameAgent.pay(money,coin,source);
	}	
}
