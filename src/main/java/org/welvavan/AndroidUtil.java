/*
 * Builds a device identifier when create is called and caches it for later getDeviceId calls.
 * create must run first, because it stores the context that __getDeviceId uses for the telephony,
 * settings and Wi-Fi services. The identifier is the MD5 hash, as upper-case hex, of four values
 * joined together: the telephony device ID, a digit string from build properties, the Android ID
 * and the Wi-Fi MAC address. Any exception along the way yields a fixed fallback string instead.
 */
package org.welvavan;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidUtil {
	
	private static final String TAG = "AndroidUitl";
	private static AndroidUtil instance = null;
	public static Context mainContext = null;
	/**
	 * Empty until create has run.
	 */
	private static String deviceId = "";

	public static AndroidUtil create(Activity context)
	{
		mainContext = context;
		instance = new AndroidUtil();
		deviceId = __getDeviceId();
		return instance;
	}
	
	public static String getDeviceId()
	{
		 return deviceId;
	}
	
    public static String __getDeviceId()  
    {  
        String uniqueID = "";
        try
        {
	        TelephonyManager telephonyManager =  (TelephonyManager)mainContext.getSystemService(Context.TELEPHONY_SERVICE) ;
	        String idString = telephonyManager.getDeviceId();  
	        Log.d(TAG, "imei string is:" + idString);

	        // After the fixed prefix 35, each build field adds the last digit of its length,
	        // giving 15 digits. For example, a 7-character BOARD adds 7 and a 12-character MODEL
	        // adds 2.
	        String devIDShort = "35" +          
	                Build.BOARD.length()%10 +          
	                Build.BRAND.length()%10 +          
	                Build.CPU_ABI.length()%10 +          
	                Build.DEVICE.length()%10 +          
	                Build.DISPLAY.length()%10 +          
	                Build.HOST.length()%10 +          
	                Build.ID.length()%10 +          
	                Build.MANUFACTURER.length()%10 +          
	                Build.MODEL.length()%10 +          
	                Build.PRODUCT.length()%10 +          
	                Build.TAGS.length()%10 +          
	                Build.TYPE.length()%10 +          
	                Build.USER.length()%10;
	        Log.d(TAG, "devIDShort is:" + devIDShort);
			
	        String androidId = Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	        Log.d(TAG, "androidId is:" + androidId);
			
	        WifiManager wm = (WifiManager) mainContext.getSystemService(Context.WIFI_SERVICE); 
	        String wlanMac = wm.getConnectionInfo().getMacAddress();
	        Log.d(TAG, "wlanMac is:" + wlanMac);

	        // A null part is joined as the text "null", so a missing value still changes the hash
	        // input.
	        String longID = idString + devIDShort + androidId + wlanMac;
	        
	        MessageDigest m = null;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
	        m.update(longID.getBytes(), 0, longID.length());
	        byte p_md5Data[] = m.digest();
		        
	        // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a".
	        // The 16-byte digest therefore gives 32 characters before upper-casing.
	        for (int i=0;i<p_md5Data.length;i++) {
	            int b =  (0xFF & p_md5Data[i]);
	            if (b <= 0xF) uniqueID+="0";
	            uniqueID+=Integer.toHexString(b);
	        }
	        uniqueID = uniqueID.toUpperCase();
	        Log.d(TAG, "uniqueID is:" + uniqueID);
	    }catch (Exception e){
	        uniqueID = "android_unknow";
	    }
        return uniqueID;
    }
}
