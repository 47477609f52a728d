/*
 * Each test launches Client, idles the main looper so the UC SDK init finishes, and clears the
 * log. It then calls PlatformSDKManager's static entry points the way the native game would. Many
 * calls only post a command to the main thread, so tests idle the looper before checking what the
 * UC SDK, UMeng or the game library logged. UCGameSDK is a single instance for the whole process;
 * tests that change its state through reflection or setPayResult either restore it or rely on the
 * next launch's init.
 */
package org.welvavan;

import static com.dalvitor.firepiece.uc.ClientLaunchTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.dalvitor.firepiece.uc.Client;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The calls the native game makes on the UC build, each run as the game runs it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest {
	/**
	 * TAG_ROLEID, TAG_ROLENAME and TAG_LV are expected to land in PaymentInfo's roleId, roleName
	 * and grade. submitExtendData reads TAG_LEVEL instead of TAG_LV.
	 */
	private static final String ROLE = "{\"TAG_ROLEID\":\"r1\",\"TAG_ROLENAME\":\"Ann\",\"TAG_LV\":\"12\"}";
	private ActivityController<Client> controller;
	private Client client;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(Client.class).create().start().resume();
		client = controller.get();
		idle();
		// Clearing after the launch leaves only the test's own log lines, which the list-equality
		// checks depend on.
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String message) {
		return messages(tag).contains(message);
	}

	/**
	 * callAccountLogin returns as soon as the command is handed off. The idle makes sure the login
	 * and its callback have run before the helper returns.
	 */
	private static void login() {
		assertEquals(0, PlatformSDKManager.callAccountLogin());
		idle();
	}

	@Test
	public void pauseAndResumeReachUMengAndTheManager() {
		controller.pause();
		// List equality rules out any UMGameAgent call other than onPause during the pause.
		assertEquals(List.of("onPause"), messages("UMGameAgent"));
		assertTrue(logged("UCSDK", "onPauseSDK"));
		controller.resume();
		assertTrue(logged("UMGameAgent", "onResume"));
		assertTrue(logged("UCSDK", "onResumeSDK"));
	}

	@Test
	public void loginGivesSessionAndFloatButton() {
		login();
		assertTrue(PlatformSDKManager.callIsLogin());
		// The session id must be the sid that the SDK's login produced, and not empty.
		assertEquals(UCGameSDK.defaultSDK().getSid(), PlatformSDKManager.callGetSessionId());
		assertFalse(PlatformSDKManager.callGetSessionId().isEmpty());
		assertTrue(logged("libgame", "SetUsername:"));
		assertTrue(logged("UCGameSDK", "createFloatButton"));
		assertTrue(logged("UCGameSDK", "showFloatButton:0.0,0.0,true"));
	}

	@Test
	public void loginBeforeSdkInitRerunsInitAndStaysLoggedOut() {
		login();
		// With initialised cleared, UCGameSDK.login answers -10. The manager is then expected to
		// run the SDK init again, which shows in libgame as platform 3 and init states 0 then 1,
		// and to stay logged out.
		ReflectionHelpers.setField(UCGameSDK.defaultSDK(), "initialised", false);
		ShadowLog.clear();
		login();
		assertFalse(PlatformSDKManager.callIsLogin());
		assertEquals(List.of("SetPlatformType:3", "SetInitSDKState:0", "SetInitSDKState:1"), messages("libgame"));
	}

	@Test
	public void callsBeforeCreate() {
		// A null static instance is the state before Client has made its manager. Every entry
		// point must then answer a default instead of throwing.
		ReflectionHelpers.setStaticField(PlatformSDKManager.class, "instance", null);
		assertNull(PlatformSDKManager.callGetSessionId());
		assertFalse(PlatformSDKManager.callIsLogin());
		assertEquals(-1, PlatformSDKManager.callAccountLogin());
		assertEquals(-1, PlatformSDKManager.callAsynPay("60 gold", 6, ROLE));
		assertEquals(0, PlatformSDKManager.callQueryExitGame());
		assertEquals("Fail", PlatformSDKManager.installPackageByPlatform("/sdcard/game.apk"));
	}

	@Test
	public void commandWithWrongArgumentsIsCaught() {
		PlatformCmd cmd = new PlatformCmd();
		cmd.manager = new UCSDKManager().getManager();
		cmd.cmd = PlatformCmdId.AysnBuy;
		// "six" is a String where the amount's int should be, so the command must fail inside
		// handleMessage. The empty UCGameSDK log shows pay was never reached, and the test passing
		// shows the error did not escape.
		cmd.args = new ArrayList<Object>(List.of("60 gold", "six", ROLE));
		// handleMessage is called directly, with the command as the Message's obj, so the queue is
		// skipped.
		new PlatformHandler().handleMessage(Message.obtain(null, 0, cmd));
		assertTrue(messages("UCGameSDK").isEmpty());
	}

	@Test
	public void changeAccountLogsOut() {
		login();
		// Changing account is expected to log out of UC and destroy the float button.
		assertEquals(0, PlatformSDKManager.callChangeAccount());
		idle();
		assertFalse(PlatformSDKManager.callIsLogin());
		assertTrue(logged("UCGameSDK", "logout"));
		assertTrue(logged("UCGameSDK", "destoryFloatButton"));
	}

	@Test
	public void logoutCodes() {
		// The listener is read from the SDK instance, where the launch's setup registered it.
		UCCallbackListener<String> listener = ReflectionHelpers.getField(UCGameSDK.defaultSDK(), "logoutListener");
		login();
		ShadowLog.clear();
		// Code -2 is expected to drop the login and make the manager call logout and then destroy
		// the float button, in that order.
		listener.callback(-2, "session expired");
		assertFalse(PlatformSDKManager.callIsLogin());
		assertEquals(List.of("logout", "destoryFloatButton"), messages("UCGameSDK"));

		ShadowLog.clear();
		// Code -10 is expected to rerun the SDK init, logging the same three libgame messages as a
		// launch, and to leave the float button alone.
		listener.callback(-10, "not initialised");
		assertEquals(List.of("SetPlatformType:3", "SetInitSDKState:0", "SetInitSDKState:1"), messages("libgame"));
		assertFalse(logged("UCGameSDK", "destoryFloatButton"));
	}

	@Test
	public void payReachesUcWithRoleFromJson() {
		// The amount 6 arrives as 6.0. serverId 3291 comes from the manager's setup, not from the
		// call's arguments.
		assertEquals(0, PlatformSDKManager.callAsynPay("60 gold", 6, ROLE));
		idle();
		assertEquals(List.of("pay:PaymentInfo[serverId=3291, amount=6.0, customInfo=60 gold, roleId=r1, roleName=Ann, grade=12]"),
				messages("UCGameSDK"));
		// With the SDK's default pay code of -500, the manager is expected to log its message for
		// that code under UCSDK.
		assertTrue(logged("UCSDK", "用户退出充值界面。"));
	}

	@Test
	public void payRules() {
		// Unparsable, empty and null role JSON must all still pay, with the three role fields left
		// null.
		for (String description : new String[] {"not json", "", null}) {
			ShadowLog.clear();
			PlatformSDKManager.callAsynPay("60 gold", 6, description);
			idle();
			assertTrue(logged("UCGameSDK", "pay:PaymentInfo[serverId=3291, amount=6.0, customInfo=60 gold, roleId=null, roleName=null, grade=null]"));
		}

		// Code 0 makes the SDK answer with an OrderInfo. The finally block restores -500, so later
		// tests keep the default even if this one fails.
		UCGameSDK.defaultSDK().setPayResult(0);
		try {
			PlatformSDKManager.callAsynPay("60 gold", 6, ROLE);
			idle();
		} finally {
			UCGameSDK.defaultSDK().setPayResult(-500);
		}
		// The last UCSDK line is expected to end with the order's amount, pay way and pay-way name
		// as the SDK set them: 6.0, 0 and the name.
		assertTrue(messages("UCSDK").get(messages("UCSDK").size() - 1).endsWith(",6.0,0,stand-in"));
	}

	@Test
	public void submitExtendData() {
		// Fields are renamed on the way: TAG_ROLEID becomes roleId, TAG_LEVEL becomes roleLevel
		// and TAG_SERVERNAME becomes zoneName, all sent as loginGameRole.
		PlatformSDKManager.callSubmitExtendData(
				"{\"TAG_ROLEID\":\"r1\",\"TAG_ROLENAME\":\"Ann\",\"TAG_LEVEL\":\"12\",\"TAG_SERVERNAME\":\"S1\"}");
		idle();
		String submitted = messages("UCGameSDK").get(0);
		assertTrue(submitted.startsWith("submitExtendData:loginGameRole {"));
		assertTrue(submitted.contains("\"roleId\":\"r1\"") && submitted.contains("\"roleLevel\":\"12\"")
				&& submitted.contains("\"zoneName\":\"S1\""));

		ShadowLog.clear();
		// Unparsable JSON is expected to send nothing to the SDK and to log the failure message
		// under UCSDK.
		PlatformSDKManager.callSubmitExtendData("{broken");
		idle();
		assertTrue(messages("UCGameSDK").isEmpty());
		assertTrue(logged("UCSDK", "提交扩展数据失败"));
	}

	@Test
	public void exitAnswerContinuesTheGame() {
		// The query returns 0 at once and the answer comes when the looper runs. With no
		// ucsdk.exitCode property the SDK answers -703, and the manager logs its continue message.
		assertEquals(0, PlatformSDKManager.callQueryExitGame());
		idle();
		assertTrue(logged("UCGameSDK", "exitSDK:-703"));
		assertTrue(logged("UCSDK", "继续游戏"));
	}

	@Test
	public void centerAndAccountManagerArePostedAndRun() {
		assertEquals(0, PlatformSDKManager.callEnterCenter());
		assertEquals(0, PlatformSDKManager.callAccountManager());
		// Both calls only post work, so the looper still has messages before the idle.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		idle();
		// After the posted commands run, nothing is expected under the PlatformHandler tag.
		assertTrue(messages("PlatformHandler").isEmpty());
	}

	@Test
	public void openUrlStartsViewIntent() {
		// With false, the activity is expected to keep running after it starts the view intent.
		PlatformSDKManager.OpenCustomURL("https://game.example/news", false);
		idle();
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://game.example/news"), intent.getData());
		assertFalse(client.isFinishing());
	}

	@Test
	public void installOpensInstallerOnTheApk() {
		assertEquals("Success", PlatformSDKManager.installPackageByPlatform("/sdcard/game.apk"));
		idle();
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file:///sdcard/game.apk", intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Exactly one activity start is expected; a second started intent would fail here.
		assertNull(shadowOf(client).getNextStartedActivity());
	}

	@Test
	public void publicPathAndVersion() {
		// The public path is the shared Downloads directory, and the version string is the build's
		// 1.0.0.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),
				PlatformSDKManager.getPublicPathByPlatform());
		assertEquals("1.0.0", PlatformSDKManager.GetVersionString());
	}

	@Test
	public void networkStates() {
		ConnectivityManager cm = (ConnectivityManager) client.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(PlatformSDKManager.checkNetwork() && PlatformSDKManager.isConnect());
		assertEquals(ConnectivityManager.TYPE_WIFI, PlatformSDKManager.getCurrentNetworkType());
		assertTrue(PlatformSDKManager.isWifiAvalible());
		assertFalse(PlatformSDKManager.isMobileAvalible());

		// Mobile and still connecting: available but not connected, so checkNetwork is true while
		// isConnect is false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(PlatformSDKManager.checkNetwork());
		assertFalse(PlatformSDKManager.isConnect());
		assertFalse(PlatformSDKManager.isWifiAvalible());
		assertTrue(PlatformSDKManager.isMobileAvalible());

		// No active network: every check is false and the type is TYPE_NONE.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(PlatformSDKManager.checkNetwork() || PlatformSDKManager.isConnect());
		assertEquals(NetworkManager.TYPE_NONE, PlatformSDKManager.getCurrentNetworkType());
		assertFalse(PlatformSDKManager.isWifiAvalible() || PlatformSDKManager.isMobileAvalible());
	}

	@Test
	public void deviceIdAndItsFallback() {
		// By default the id is 32 upper-case hex digits.
		assertTrue(AndroidUtil.getDeviceId().matches("[0-9A-F]{32}"));
		TelephonyManager telephony = (TelephonyManager) client.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone-state permission, creating AndroidUtil again is expected to fall back
		// to the fixed id. The finally block restores the permission even if create throws.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		try {
			AndroidUtil.create(client);
		} finally {
			shadowOf(telephony).setReadPhoneStatePermission(true);
		}
		assertEquals("android_unknow", AndroidUtil.getDeviceId());
	}

	@Test
	public void pushSwitchAndDeviceToken() {
		UMengManager.enablePush(false);
		assertFalse(UMengManager.isPushEnable());
		// Once push is enabled again and the looper has run, the emptied token is expected to be
		// refilled with PushAgent's registration id.
		UMengManager.device_totken = "";
		UMengManager.enablePush(true);
		assertTrue(UMengManager.isPushEnable());
		idle();
		assertFalse(UMengManager.getDeviceToken().isEmpty());
		assertEquals(com.umeng.message.PushAgent.getInstance(client).getRegistrationId(), UMengManager.getDeviceToken());
	}

	@Test
	public void paymentStatisticsReachUMeng() {
		// The float arguments arrive widened to double, so 6 and 60 log as 6.0 and 60.0.
		UMengManager.pay(6f, 60f, 1);
		assertEquals(List.of("pay: money=6.0, coin=60.0, source=1"), messages("UMGameAgent"));
	}
}
