/*
 * Push registration callback that posts a TokenUpdateTask to UMengManager's handler, which reads
 * and stores the token.
 */
package org.welvavan;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

class TokenRegisterCallback implements IUmengRegisterCallback {

	@Override
	public void onRegistered(String registrationId) {	     
		Log.d("UMengManager", "友盟推送回调"+registrationId);
		
		 UMengManager.handler.post(new TokenUpdateTask(this));	 
	}

}
