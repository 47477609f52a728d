/*
 * Bridges native game code to a channel-specific SDK. create picks a concrete subclass from the
 * chanel_id string resource and keeps it as one static instance. The static call* methods that
 * native code invokes forward through that instance's PlatformHandler, and they return -1, null,
 * false or 0 when create has not run. initSDK uses the mainContext stored by create and builds the
 * NetworkManager, the handler and the cache path that later calls read. The shared static fields
 * are written by create and initSDK and then read by subclasses and the static helpers.
 */
package org.welvavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalvitor.firepiece.uc.R;

import java.io.File;

public abstract class PlatformSDKManager {
	
	private static final String TAG = "PlatformSDKManager";
	/**
	 * Set only by create, and a second create replaces it; every static call method checks it for
	 * null before forwarding.
	 */
	private static PlatformSDKManager instance = null;
	public static Context mainContext = null;
	public static NetworkManager networkManager=null;
	private static String sdcardPath="";
	private static String VERSION = "";
	
	/**
	 * Channel id parsed from the resource in create; it picks the subclass there and is later
	 * handed to native code by initSDK.
	 */
	protected static int CUR_CHANEL_ID = 0;
	
	//原生方法
	protected static native void SetUsername(String username);
	protected static native void SetInitSDKState(int state);//0进行中，1 初始化成功，2初始化失败
	protected static native void SetPlatformType(int platformId);
	protected static native void NotifyEvent(int eventType,String eventData);

	//成员变量
	protected PlatformHandler mHandler;

	
	//内部接口
	public abstract String getSessionId();
	/**
	 * Builds the helpers that the forwarding calls and network helpers depend on; UCSDKManager
	 * runs this before its own setup. sdcardPath falls back to the empty string when no cache dir
	 * is found, so getPublicPathByPlatform never returns null.
	 */
	public void initSDK()
	{
		networkManager = new NetworkManager(mainContext);
		mHandler = new PlatformHandler();
		File f = ExternalStorage.getSDCacheDir(mainContext);
		if (f != null ){
			sdcardPath=f.getPath();
		}else{
			sdcardPath="";
		}
		Log.d(TAG, "SDCARD PATH:"+sdcardPath);
		SetPlatformType(CUR_CHANEL_ID);
	    UMengManager.initSDK(mainContext);
	}
	public void deinitSDK()
	{
		Log.d(TAG, "deinitSDK: please override me!");
	}
	public void onPauseSDK()
	{
		UMengManager.onPauseSDK();
	}
	public void onResumeSDK()
	{
		UMengManager.onResumeSDK();
	}
	public void onStopSDK()
	{
		Log.d(TAG, "onStopSDK: please override me!");
	}
	
	public boolean queryExitGame()
	{
		return false;		
	}
	public void submitExtendData(String jsonData)
	{
		
	}
	public boolean isLogin()
	{
		Log.d(TAG, "Please overide me: isLogin");
		return false;
	}
	public abstract int accountLogin();
	public abstract int changeAccount();
	public abstract int asynPay(String productName, int price, String description);
	public abstract int enterCenter();
	public abstract int enterAccountManager();
	
	//静态方法
	public static PlatformSDKManager create(Activity activity,String version)
	{
		mainContext = activity;
		VERSION = version;
		// The resource must hold a decimal integer or Integer.parseInt throws
		// NumberFormatException and no instance is set. For example, "3" selects UCSDKManager and
		// any other number selects NoneSDKManager.
		String chanel= activity.getString(R.string.chanel_id);
	 	int cID = Integer.parseInt(chanel);
	 	CUR_CHANEL_ID =cID;
	 	switch(cID){
	 	
		 case 3:
	 		instance = new UCSDKManager();
	 		break;
	 	default:
	 		instance = new NoneSDKManager();
	 		break;
			
	 	}
		return instance;
	}
	public PlatformSDKManager getManager(){
		return instance;
	}	
	public static int callAccountLogin()
	{
		if (instance == null) return -1;
		instance.mHandler.accountLogin(instance);	
		return 0;
	}
	public static String callGetSessionId()
	{
		if (instance == null) return null;
		return instance.getSessionId();
	}	
	/**
	 * Returns 0 when no manager exists, unlike the other int calls that return -1; otherwise the
	 * handler's int is passed back unchanged.
	 */
	public static int callQueryExitGame()
	{
		if(instance == null)return 0;
			return instance.mHandler.queryExitGame(instance);
	}
	
	public static int callSubmitExtendData(String jsonData)
	{
		if(instance==null)return -1;
		instance.mHandler.submitExtendData(instance,jsonData);
		return 0;
		
	}
	public static boolean callIsLogin()
	{
		if (instance == null) return false;
		return instance.isLogin();
	}
	
	public static int callChangeAccount()
	{
		if (instance == null) return -1;
		instance.mHandler.changeAccount(instance);
		return 0;
	}
	
	/**
	 * A return of 0 only means the request reached the handler; the payment result comes later
	 * through SDK callbacks.
	 */
	public static int callAsynPay(String productName,
			  					  int stdPrice,
			  					  String extendData)
	{
		if (instance==null) return -1;
		instance.mHandler.aysnPay(instance,productName,stdPrice,extendData);
		return 0;		
	}
	
	public static int callEnterCenter()
	{
		if (instance==null) return -1;
		instance.mHandler.enterCenter(instance);
		return 0;
	}

	
	
	public static int callAccountManager()
	{
		if (instance==null) return -1;
		instance.mHandler.enterAccountManager(instance);		
		return 0;
	}
	
	public static void OpenCustomURL(String strURL, boolean bExitGame)
	{
		if(instance!=null)
			instance.mHandler.OpenCustomURL(instance, strURL, bExitGame);
	}
	/**
	 * mainContext must be an Activity or the casts throw ClassCastException. With bExitGame true
	 * the intent is sent first, then the activity is finished and the process ended.
	 */
	public void openURL(String strURL,boolean bExitGame)
	{
		Log.i(TAG, "openURL:"+strURL+"是否退出："+bExitGame);

			
		Uri uri = Uri.parse(strURL);  
		((Activity)mainContext).startActivity(new Intent(Intent.ACTION_VIEW,uri));
		if(bExitGame)
		{	//关闭应用
			((Activity)mainContext).finish();
			System.exit(0);	
		}		
	}
	
	//插件安装
	public int installPackage(String packagePath)
	{
		Log.i(TAG, "installPackage:"+packagePath);
		PackageUtil.promptInstall( packagePath,(Activity)mainContext);
		return 0;
	}
	/**
	 * Returns "Success" as soon as the restart request is made; its outcome is not checked.
	 */
	static public String restartApp()
	{
		String pkgName= mainContext.getPackageName(); 
		Log.i(TAG, "restartApp package name:"+pkgName);
		PackageUtil.restartPendingActivityByPackage(pkgName,(Activity)mainContext);
		return "Success";
	}
	/**
	 * Returns "Fail" only when no manager exists; otherwise "Success" is returned whatever the
	 * handler does.
	 */
	static public String installPackageByPlatform(String packagePath)
	{
		Log.i(TAG, "installPackageByPlatform:"+packagePath);
		if(instance==null)
			return "Fail";
		instance.mHandler.installPackage(instance,packagePath);
		return "Success";
	}
	static public String getPublicPathByPlatform()
	{
		Log.i(TAG, "getPublicPathByPlatform:"+sdcardPath);
		return sdcardPath;
	}
	//网络连接API
	public static boolean checkNetwork()
	{
		// These network helpers throw NullPointerException if called before initSDK has created
		// networkManager.
		return networkManager.checkNetwork(); 
	}
	public static boolean isConnect()
	{
		return networkManager.isConnect(); 
	}
	public static int getCurrentNetworkType()
	{
		return networkManager.getCurrentNetworkType(); 
	}
	public static boolean isWifiAvalible()
	{
		return networkManager.isWifiAvalible(); 
	}
	public static boolean isMobileAvalible()
	{
		return networkManager.isMobileAvalible(); 
	}
	//版本号
	public static String GetVersionString()
	{
				// Holds the version passed to create, or the empty string before that.
				return VERSION; 
	}

}
