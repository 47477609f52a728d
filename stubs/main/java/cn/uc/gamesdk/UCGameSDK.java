package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

/*
 * Stand-in for the UC game SDK (sign-in and billing), which no registry serves. It shows no
 * screens and reaches no server: it answers through the listeners with the codes the game handles
 * and logs what it is handed. Payments answer unpaid (-500, the user left the payment screen);
 * only a test's own setPayResult call makes them answer another code. Exit answers -703
 * (continue) unless the run sets the system property ucsdk.exitCode to -702.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK instance = new UCGameSDK();

	private boolean initialised = false;
	private String sid = "";
	private int payResult = -500;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return instance;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "setOrientation:" + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
		Log.d(TAG, "setLoginUISwitch:" + faceType);
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.d(TAG, "initSDK:" + info + ", logLevel=" + logLevel + ", debug=" + debugMode);
		initialised = true;
		listener.callback(0, "init success");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!initialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		// The sid is a random 32-hex string made right here, while the UC SDK's sid comes from its
		// server after a real sign-in.
		sid = UUID.randomUUID().toString().replace("-", "");
		Log.d(TAG, "login: sid=" + sid);
		listener.callback(0, "login success");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		checkListener(logoutListener);
		Log.d(TAG, "logout");
		sid = "";
		logoutListener.callback(initialised ? 0 : -10, "logout");
	}

	/**
	 * Answers before pay returns, while the UC SDK answers only after its payment screen closes.
	 */
	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.d(TAG, "pay:" + info);
		if (!initialised) {
			listener.callback(-10, null);
		} else if (payResult == 0) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 0, "stand-in"));
		} else {
			listener.callback(payResult, null);
		}
	}

	/** For a test's own use: the code that the next payments answer. */
	public void setPayResult(int code) {
		payResult = code;
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		int code = Integer.getInteger("ucsdk.exitCode", -703);
		Log.d(TAG, "exitSDK:" + code);
		listener.callback(code, "exit");
	}

	public void submitExtendData(String dataType, JSONObject data) {
		Log.d(TAG, "submitExtendData:" + dataType + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (!initialised) {
			throw new UCFloatButtonCreateException("not initialised");
		}
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		Log.d(TAG, "showFloatButton:" + x + "," + y + "," + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.d(TAG, "destoryFloatButton");
	}

	private static void checkListener(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}
}
