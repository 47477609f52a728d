/*
 * Hosts a Cocos2d-x game activity and picks which native game library to load before the engine
 * starts: the copy bundled in the APK, or a downloaded copy at update/libgame.so under the app's
 * files directory. The choice rests on a version file in that directory. If the file is missing,
 * unreadable or holds a name other than the installed versionName, the bundled library is used and
 * apkInit deletes the update directory. apkInit then rewrites the version file with the current
 * versionName, so after an app upgrade the first launch falls back to the bundled library.
 * onCreate also creates the platform SDK manager and forwards pause, resume and destroy to it.
 */
package com.dalvitor.firepiece.uc;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.welvavan.AndroidUtil;
import org.welvavan.PlatformSDKManager;

public class Client extends Cocos2dxActivity {
    
    private final static String TAG = "WU";
	/**
	 * Static reference set in onCreate, so it points at the most recently created instance.
	 */
	public static Activity	mActivity = null;
	private PlatformSDKManager platformManager = null;
	private  AndroidUtil androidUtil = null;
	/**
	 * Process-wide guard, so the native library is loaded at most once even if the activity is
	 * created again.
	 */
	private static boolean soloaded = false;
	/**
	 * versionName from getCurrentVersion; stays null if the package lookup fails.
	 */
	private static String CURRENT_VERTION;
	private static String packageDataPath;
	/**
	 * Decided once in loadSo and read later by apkInit to decide whether downloaded update files
	 * are deleted.
	 */
	private static boolean usingOriginSo;
	
	/**
	 * Reads this app's own package info; on NameNotFoundException the version keeps its earlier
	 * value, null on the first call.
	 */
	private static void getCurrentVersion(ContextWrapper context) {
        try {
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
           CURRENT_VERTION = pi.versionName;  
            int versionCode = pi.versionCode;  
            Log.d(TAG, "version name:" + CURRENT_VERTION + "version code:" + versionCode );  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
    }
	 
	private static void loadSo(ContextWrapper context) {
	    if (soloaded == false) {
	        soloaded = true;
	        getCurrentVersion(context);
	        // The directory openFileOutput writes to, since apkInit writes the
	        // version file there and isUsingOriginSo reads it here. The version and this path must
	        // both be set before the check below.
	        packageDataPath=context.getFilesDir().getPath();
	        usingOriginSo = isUsingOriginSo();
	        if (usingOriginSo) {
                Log.i(TAG, "using origin so");
                System.loadLibrary("game");
            } else {
	            // When the version check allows updates but no downloaded library is present, the
	            // bundled one is loaded instead.
	            String updateSo = packageDataPath + "/update/libgame.so";
	            File libgame = new File(updateSo);
	            if (libgame.exists()) {
	                Log.d(TAG, "The so file exist, load the so:" + updateSo);
	                System.load(updateSo);
	            } else {
	                Log.d(TAG, "The so file doesn't exist.");
	                System.loadLibrary("game");
	            }
	        }
	    }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    Log.i(TAG, "onCreate");
	    // loadSo runs before the base class's onCreate so the native library is in place before
	    // the engine is set up, and so CURRENT_VERTION and usingOriginSo are ready for apkInit and
	    // the SDK manager below.
	    loadSo(this);
        super.onCreate(savedInstanceState);
        // Must follow loadSo: the version check there reads the old version file before apkInit
        // overwrites it.
        apkInit();
    	mActivity = this;
        platformManager = PlatformSDKManager.create(this,CURRENT_VERTION);
        platformManager.initSDK();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        androidUtil = AndroidUtil.create(this);
    }

	@Override
	protected void onDestroy()
	{
	    Log.i(TAG, "onDestroy");
		super.onDestroy();
		if(platformManager!=null){
			platformManager.deinitSDK();
		}
	}

	@Override
	protected void onStart() {
	    Log.i(TAG, "onStart");
	    super.onStart();
	}

	@Override
	protected void onRestart() {
	    Log.i(TAG, "onRestart");
	    super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
	    // Forces portrait each time the activity returns, changing the request only when it
	    // differs.
	    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    super.onResume();
	    Log.i(TAG, "onResume");
		if(platformManager!=null){
			platformManager.onResumeSDK();
		}
	}

	@Override
	protected void onPause()
	{
	    Log.i(TAG, "onPause");
		super.onPause();
		if(platformManager!=null){
			platformManager.onPauseSDK();
		}
	}

	@Override
	protected void onStop() {
	    Log.i(TAG, "onStop");
	    super.onStop();
	}

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Set frame buffer format as default is 5-6-5.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
	/**
	 * Returns false only when the version file's whole contents equal the current versionName,
	 * ignoring case. For example, a file holding "1.2.0" with versionName "1.2.1" gives true. A
	 * missing file or a read error also gives true.
	 */
	private static boolean isUsingOriginSo() {  
    	String docVersion="1";
    	
		String versionPath = packageDataPath + "/version";
    	File versionfile=new File(versionPath);
    	if(!versionfile.exists()){
    		return true;
    	}else{
    		try{
    			FileInputStream fin=new FileInputStream(versionfile);
				int length=fin.available();
				byte [] buffer=new byte[length];
				fin.read(buffer);     
				fin.close();    
				docVersion=EncodingUtils.getString(buffer, "UTF-8");   
				if(!docVersion.equalsIgnoreCase(CURRENT_VERTION)){
					Log.i(TAG, "current version is not equal to origin，so using new apk so");
					Log.i(TAG, "doc version:"+docVersion+" app version:"+CURRENT_VERTION);
					return true;
				}else{
					Log.i(TAG, "current vertion is equal to origin");
					return false;
				}
			   			 		
		    }catch(IOException e){
		    	e.printStackTrace();
		    }
    		return true;
    	}
    }  
    
    private void apkInit(){
    	
     	// when running the bundled so, drop any downloaded update files
      	if(usingOriginSo){
			String UpdatePath = packageDataPath+"/update";
			try{
				Log.i(TAG, "delete files:" + UpdatePath);
				deleteDir(UpdatePath);
			}catch(Exception e){
				Log.e(TAG, "delete dir fail:" + UpdatePath);
				e.printStackTrace();
			}
      	}
		// Records the current versionName every time, so on the next launch the downloaded library
		// is considered only if the versionName is still the same.
		writeFile("version", CURRENT_VERTION);
    }
    
    /**
     * Recurses into subdirectories and deletes each file. A file that fails to delete is skipped
     * and the rest are still tried. path itself is removed only when every direct file deletion
     * succeeded. Returns false if path does not exist or any direct file could not be deleted.
     */
    private boolean deleteDir(String path){  
        boolean isSuccessful = true;

        File file = new File(path);  
        if (file.exists()) {  
            File[] list = file.listFiles();
            if (list != null) {
                int len = list.length;  
                for (int i = 0; i < len; i++) {  
                    if (list[i].isDirectory()) {  
                        deleteDir(list[i].getPath());  
                    } 
                    else{  
                        boolean ret = list[i].delete();
                        if(!ret) {
                            isSuccessful = false;
                            continue;
                        }
                    }  
                }
            }
        }else{
            isSuccessful = false;
        }

        if (isSuccessful) {
            file.delete();
        }
        
        return isSuccessful;  
    }  
    
    /**
     * openFileOutput in MODE_PRIVATE replaces any existing file of that name with the string's
     * bytes. Errors are logged and swallowed.
     */
    public void writeFile(String fileName,String writestr){  
    	try{   
    	     FileOutputStream fout = openFileOutput(fileName,MODE_PRIVATE);   
    	     byte [] bytes = writestr.getBytes();   
    	     fout.write(bytes);   
    	    fout.close();   
    	} catch (Exception e){
        	Log.e(TAG,"witreFile fail :" + fileName);
            e.printStackTrace();   
    	}   
    }   
}
