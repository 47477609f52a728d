/*
 * Moves platform SDK requests onto the thread whose Looper this handler is bound to. Each public
 * request method packs the manager, a PlatformCmdId and any arguments into a PlatformCmd and sends
 * it as a message with what set to 0. handleMessage later unpacks it and calls the matching
 * protected on-method, which calls the manager. Arguments travel in an untyped list whose order
 * the sender and the on-method must agree on. The on-methods can be overridden to change how a
 * command is carried out.
 */
package org.welvavan;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

public class PlatformHandler extends Handler{
	private final static String TAG = "PlatformHandler";
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message){
		// Only messages with what 0 are treated as commands; any other message is ignored.
		if(message.what == 0){
			PlatformCmd cmd = (PlatformCmd) message.obj;
			switch(cmd.cmd){
			case AccountLogin:
				onAccountLogin(cmd.manager);
				break;
			case SwitchAccount: 
				onChangeAccount(cmd.manager);
				break;
			case InstallPackage:
				onInstallPackage(cmd.manager,cmd.args);
				break;
			case EnterCenter:
				onEnterCenter(cmd.manager);
				break;
			case EnterAccountManager:
				onEnterAccountManager(cmd.manager);
				break;
			case AysnBuy:
				Log.d(TAG, cmd.cmd.toString());
				onAysnBuy(cmd.manager,cmd.args);
				break;
			case OpenURL:
				Log.d(TAG, cmd.cmd.toString());
				onOpenURL(cmd.manager,cmd.args);				
				break;
			
			case SubmitExtendData:
				Log.d(TAG, cmd.cmd.toString());
				onSubmitExtendData(cmd.manager,cmd.args);
				break;
			case QueryExit:
				Log.d(TAG, cmd.cmd.toString());
				onQueryExit(cmd.manager,cmd.args);
				break;
			default:
				Log.e(TAG, "Unknown cmd");
				break;
			}
		}
	}
	
	/**
	 * Commands without arguments send a null list; their on-methods never read it.
	 */
	public void accountLogin(PlatformSDKManager manager){
		sendCmd(manager, PlatformCmdId.AccountLogin, null);
	}

	public void changeAccount(PlatformSDKManager manager){
		sendCmd(manager, PlatformCmdId.SwitchAccount, null);
	}
	
	public void enterCenter(PlatformSDKManager manager){
		sendCmd(manager, PlatformCmdId.EnterCenter, null);
	}
	
	public void enterAccountManager(PlatformSDKManager manager){
		sendCmd(manager, PlatformCmdId.EnterAccountManager, null);
	}
		
	public void OpenCustomURL(PlatformSDKManager manager, String strURL,boolean bExitGame){
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(strURL);
		// Index 0 is the URL and index 1 the exit flag, boxed to Boolean, matching the reads in
		// onOpenURL.
		args.add(bExitGame);
		sendCmd(manager, PlatformCmdId.OpenURL, args);
	}
	
	public void aysnPay(PlatformSDKManager manager,String productName, int price, String description){
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(productName);
		// Price is boxed to Integer and read back at index 1 by onAysnBuy.
		args.add(price);
		args.add(description);
		sendCmd(manager, PlatformCmdId.AysnBuy, args);
	}
	
	public void submitExtendData(PlatformSDKManager manager, String jsonData){
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(jsonData);
		sendCmd(manager,PlatformCmdId.SubmitExtendData, args);
	}
	
	public int queryExitGame(PlatformSDKManager manager){
		sendCmd(manager, PlatformCmdId.QueryExit, null);
		// Returns 0 at once; the exit query itself runs later on the handler's thread.
		return 0;
	}
		
	public void installPackage(PlatformSDKManager manager, String packagePath){
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(packagePath);
		sendCmd(manager, PlatformCmdId.InstallPackage, args);
	}
	
	private void sendCmd(PlatformSDKManager manager,PlatformCmdId cmdId,
			ArrayList<Object> args){
		PlatformCmd cmd = new PlatformCmd();
		cmd.manager = manager;
		cmd.cmd = cmdId; 
		cmd.args = args;
		
		// Message.obtain takes a message from the shared pool. handleMessage never reads arg1.
		Message message = Message.obtain();
		message.what = 0;
		message.obj = cmd;
		message.arg1 = 0;
		// Queues the message at the end and returns before the command runs.
		sendMessage(message);
	}
	
	protected void onAccountLogin(PlatformSDKManager manager) {
		manager.accountLogin();
	}
	
	@SuppressWarnings("unchecked")
	protected void onSubmitExtendData(PlatformSDKManager manager,ArrayList<Object> args){
		// A missing entry or wrong type throws inside the try and is only printed, so the command
		// is dropped.
		try{
			String jsonData = (String)args.get(0);
			manager.submitExtendData(jsonData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void onQueryExit(PlatformSDKManager manager,ArrayList<Object> args){
		try{
			manager.queryExitGame();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void onChangeAccount(PlatformSDKManager manager){
		manager.changeAccount();
	}
	
	@SuppressWarnings("unchecked")
	protected void onInstallPackage(PlatformSDKManager manager,ArrayList<Object> args){
		try{
			String path = (String)args.get(0);
			manager.installPackage(path);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void onEnterCenter(PlatformSDKManager manager){
		manager.enterCenter();
	}	

	protected void onEnterAccountManager(PlatformSDKManager manager){
		manager.enterAccountManager();
	}
		
	@SuppressWarnings("unchecked")
	protected void onAysnBuy(PlatformSDKManager manager,ArrayList<Object> args){
		try{
			String productName = (String)args.get(0);
			// Unboxed when passed to asynPay, so a null price throws and is caught below.
			Integer price = (Integer)args.get(1);
			String description = (String)args.get(2);
			manager.asynPay(productName,price,description);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void onOpenURL(PlatformSDKManager manager,ArrayList<Object> args){
		try{
			String strURL = (String)args.get(0);
			// Unboxed for openURL, so a null flag throws and the command is dropped.
			Boolean bExit = (Boolean)args.get(1);
			manager.openURL(strURL,bExit);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
