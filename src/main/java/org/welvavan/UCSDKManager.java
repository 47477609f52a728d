/*
 * Implements the platform manager on top of the UC game SDK. initSDK registers a logout listener,
 * configures the game parameters and starts asynchronous SDK initialization, whose callback
 * reports state 1 or 2 to native code. accountLogin opens the SDK login; on success it stores the
 * sid as the session, sets the login flag and shows the float button, while the logout listener
 * clears the flag. Payment and role data arrive as JSON strings with TAG_* keys and are passed on
 * to the SDK. Results come back in callbacks, so the int returns only mean that the request was
 * issued.
 */
package org.welvavan;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class UCSDKManager extends PlatformSDKManager {
	private static final String TAG = "UCSDK";
	/**
	 * Static, so shared by all instances; set true only by loginSuccess and cleared by loginFail
	 * and at the start of accountLogin.
	 */
	private static boolean isLogined = false;

	private static boolean isDebugMode = false;
	/**
	 * Empty until a login succeeds, and getSessionId returns it as is.
	 */
	private String sessionId = "";

	@Override
	public void initSDK() {
		super.initSDK();
		Log.d(TAG, "initSDK");

		try {
			// The listener calls loginFail on every notice and then acts on the code. -10 re-runs
			// the whole initSDK, including super.initSDK and a new listener registration. 0
			// destroys the float button, and -2 calls ucSdkLogout.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String msg) {
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.i(TAG, s);
							loginFail("退出登录或切换账号");
							if (statuscode == -10) {
								initSDK();
							}
							if (statuscode == 0) {
								ucSdkDestoryFloatButton();
							}

							if (statuscode == -2) {
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			Log.e(TAG, "切换账号异常", e);
		}

		try {
			// These ids are fixed values handed to the SDK; serverId 3291 is the same value
			// asynPay sets on each payment.
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(38026);
			gpi.setGameId(542961);
			gpi.setServerId(3291);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			
			//设置屏幕方向为竖屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			
			//设置为登陆界面默认为整体界面
			UCGameSDK.defaultSDK().setLoginUISwitch(
					UCLoginFaceType.USE_WIDGET);//整体登陆界面方式
			
			Activity context = (Activity)mainContext;
			// Native code sees state 0 until the callback reports 1 for code 0 or 2 for any other
			// code. If initSDK throws before the callback runs, the exception is only printed and
			// the state stays at 0.
			SetInitSDKState(0);
			//调用SDK初始化方法
			UCGameSDK.defaultSDK().initSDK(context, UCLogLevel.ERROR,isDebugMode, gpi,
						new UCCallbackListener<String>(){
					@Override
					public void callback(int code, String msg) {
						Log.e(TAG,"UCGameSDK初始化接口返回数据 msg:" + msg +",code:" + code+",debug:"+isDebugMode+"\n");
						switch(code)
						{
						case 0:
							SetInitSDKState(1);
							break;
						default:
							SetInitSDKState(2);
						}
						
					}
			});
		} catch (UCCallbackListenerNullException e)
		{e.printStackTrace();}catch (Exception e){e.printStackTrace();}

		

	}

	@Override
	public void deinitSDK() {
		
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
	public void onStopSDK() {
		Log.d(TAG, "onStopSDK");
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	public int changeAccount() {
		ucSdkLogout();
		return 0;
	}

	public int enterCenter() { 
		return 0;
	}

	/**
	 * Shows the SDK exit dialog and returns false at once, whatever the user picks. -703 means
	 * play continues. -702 destroys the float button and ends the process with System.exit.
	 */
	@Override
	public boolean queryExitGame() { 
		Activity context = (Activity)mainContext;
		
		UCGameSDK.defaultSDK().exitSDK(context, new UCCallbackListener<String>() {

			@Override
			public void callback(int code, String msg) {
				if (-703 == code) {
					Log.d(TAG,"继续游戏");
				} else if (-702 == code) {
					Log.d(TAG,"退出SDK");
					ucSdkDestoryFloatButton();
					System.exit(0);
					} 
					
				}
	
			});
		return false;
	}

	@Override
	public void submitExtendData(String jsonData) {
		// Maps the TAG_* keys to the SDK role fields, with zoneId fixed at 0. For example,
		// {"TAG_ROLEID":"7","TAG_ROLENAME":"a","TAG_LEVEL":"3","TAG_SERVERNAME":"s1"} submits
		// roleId 7, roleName a, roleLevel 3 and zoneName s1 under "loginGameRole". A parse that
		// yields null causes a NullPointerException, which the catch logs along with any other
		// error.
		try {
			Log.d(TAG, jsonData);
			JSONObject jsonObject = JSON.parseObject(jsonData);
			String userID = jsonObject.getString("TAG_ROLEID");
			String userName = jsonObject.getString("TAG_ROLENAME");
			String userLevel = jsonObject.getString("TAG_LEVEL");
			String serverName = jsonObject.getString("TAG_SERVERNAME");

			org.json.JSONObject jsonExData = new org.json.JSONObject();
			jsonExData.put("roleId", userID); // 用户角色ＩＤ
			jsonExData.put("roleName", userName); // 用户角色名称
			jsonExData.put("roleLevel", userLevel); // 用户角色等级
			jsonExData.put("zoneId", 0); // 区ID，固定为0
			jsonExData.put("zoneName", serverName); // 服务器名字

			// 进入游戏时上报角色数据
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					jsonExData);
			Log.d(TAG, "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			Log.e(TAG, "提交扩展数据失败", e);
		}
	}

	private void ucSdkLogout() {
		try {
			// SDK注销
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			Log.e(TAG, "logout", e);
		}
	}

	/**
	 * The float button helpers post their work with runOnUiThread, so from another thread it runs
	 * after the caller returns; SDK exceptions are only printed.
	 */
	private void ucSdkCreateFloatButton() {
		final Activity context = (Activity)mainContext;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建浮标
					UCGameSDK.defaultSDK().createFloatButton(context,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode
													+ "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkShowFloatButton() {
		final Activity context = (Activity)mainContext;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 显示浮标
					UCGameSDK.defaultSDK().showFloatButton(context, 0, 0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkDestoryFloatButton() {
		final Activity context = (Activity)mainContext;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(context);

			}
		});
	}

	/**
	 * Clears the login flag before opening the SDK login. On code 0 the callback fetches the sid,
	 * calls loginSuccess with an empty user id, and then creates and shows the float button in
	 * that order. On -10 it re-runs initSDK without retrying the login; -600 is only logged.
	 */
	public int accountLogin() {
		Activity context = (Activity)mainContext;
				
		UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

			@Override
			public void callback(int code, String msg) {
				Log.e(TAG, "UCGameSdk登录接口返回数据:code="+code+",msg="+msg);
				if (code == 0) {
					String session = UCGameSDK.defaultSDK().getSid();
					// 登录成功，获取sid
					loginSuccess("", session);
					ucSdkCreateFloatButton();
					ucSdkShowFloatButton();

				} else {
					if (code == -10) {
						Log.i(TAG, "没有初始化就进行登录调用，需要游戏调用SDK初始化方法");
						initSDK();
					}

					if (code == -600) {
						Log.i(TAG, "登录界面关闭，游戏需判断此时是否已登录成功进行相应操作");
					}
				}
			}
		};
		try {
				isLogined = false;
				UCGameSDK.defaultSDK().login(context, loginCallbackListener);

		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int asynPay(String productName, int price, String description) {
			// description must be JSON carrying the role keys. If it is empty or does not parse, the
			// role fields stay unset and the payment still goes ahead.
			PaymentInfo pInfo = new PaymentInfo();
			pInfo.setCustomInfo(productName);
			pInfo.setServerId(3291);
			try {
				Log.d(TAG, String.valueOf(description));
				JSONObject jsonObject = JSON.parseObject(description);
				// With empty input the parse yields null, so an empty object lets the getString
				// calls below return null instead of throwing.
				if (jsonObject == null) jsonObject = new JSONObject();
				pInfo.setRoleId(jsonObject.getString("TAG_ROLEID"));
				pInfo.setRoleName(jsonObject.getString("TAG_ROLENAME"));
				// The grade comes from TAG_LV, while submitExtendData reads the level from
				// TAG_LEVEL, so the two payloads differ in that key.
				pInfo.setGrade(jsonObject.getString("TAG_LV"));
			}catch(JSONException e) {
				Log.e(TAG, e.getMessage());
			}
			pInfo.setAmount(price);

			Activity context = (Activity)mainContext;

			try {
				// The pay callback only logs: order details on code 0 with a non-null order, and
				// notes for -10 and -500. Nothing is reported to native code, and a null-listener
				// exception is dropped.
				UCGameSDK.defaultSDK().pay(context, pInfo,
						new UCCallbackListener<OrderInfo>() {
							@Override
							public void callback(int statudcode,
									OrderInfo orderInfo) {
								if (statudcode == -10) {
									Log.e(TAG, "没有初始化就进行登录调用，需要游戏调用SDK初始化方法");
								}
								if (statudcode == 0
										&& orderInfo != null) {
									String ordereId = orderInfo.getOrderId();
									float orderAmount = orderInfo
											.getOrderAmount();
									int payWay = orderInfo.getPayWay();
									String payWayName = orderInfo
											.getPayWayName();
									Log.d(TAG,
											ordereId + "," + orderAmount + ","
													+ payWay + "," + payWayName);
								}
								if (statudcode == -500) {
									Log.d(TAG, "用户退出充值界面。");
								}
							}
						});
			} catch (UCCallbackListenerNullException e) {

			}
			return 0;
	}
	

	@Override
	public boolean isLogin() {
		return isLogined;
	}

	public int enterAccountManager() {
		return 0;
	}

	/**
	 * Stores the session for getSessionId, sets the static flag and passes userId to native
	 * SetUsername; accountLogin always passes an empty userId.
	 */
	public void loginSuccess(String userId, String sessionId) {
		Log.i(TAG, "login success");
		this.sessionId = sessionId;
		this.isLogined = true;
		 SetUsername(userId);
	}

	public void loginFail(String message) {
		Log.i(TAG, "login fail:" + message);
		this.isLogined = false;
	}

	public void paySuccess() {
		Log.i(TAG, "pay success");
	}

	public void payFail(String message) {
		Log.i(TAG, "pay fail:" + message);
	}

}
