/*
 * Runnable posted by TokenRegisterCallback that reads the registration id from PushAgent and
 * stores it in UMengManager.device_totken for getDeviceToken to return.
 */
package org.welvavan;

import android.util.Log;

import com.umeng.message.PushAgent;

class TokenUpdateTask implements Runnable {
	
	   final  TokenRegisterCallback owner;
		
	    TokenUpdateTask(TokenRegisterCallback owner) {
	        this.owner = owner;
	    }	
		  public void run() {
			  	UMengManager.device_totken = PushAgent.getInstance(UMengManager.mainContext).getRegistrationId();//获取的Token值
				Log.d("UMengManager", "设备Token:"+UMengManager.device_totken);
		  }
}
