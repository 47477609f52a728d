/*
 * Client runs under a subclass whose resources answer "0" for R.string.chanel_id. The test then
 * checks four things: the launch reports platform 0 and nothing more to the game, UMeng is still
 * set up, pausing reaches both UMeng and the manager, and NoneSDKManager answers each platform
 * call with 0 while keeping the login state itself.
 */
package org.welvavan;

import static com.dalvitor.firepiece.uc.ClientLaunchTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.dalvitor.firepiece.uc.Client;
import com.dalvitor.firepiece.uc.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A build whose chanel_id is not 3 runs with no platform SDK. */
@RunWith(RobolectricTestRunner.class)
public class NoneSDKManagerTest {

	/** Client as a build with channel 0 has it. */
	public static class OtherChannelClient extends Client {
		private Resources resources;

		@Override
		public Resources getResources() {
			// The resources are wrapped once and cached, so every lookup during the launch sees
			// the same override.
			if (resources == null) {
				Resources built = super.getResources();
				// The copy shares the built assets, metrics and configuration, so every id other
				// than chanel_id resolves exactly as in the build.
				resources = new Resources(built.getAssets(), built.getDisplayMetrics(), built.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.chanel_id ? "0" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void noPlatformSdk() {
		ActivityController<OtherChannelClient> controller = Robolectric.buildActivity(OtherChannelClient.class)
				.create().start().resume();
		// The cast fails unless the launch picked NoneSDKManager; getManager on a fresh instance
		// is expected to return the manager the launch made.
		NoneSDKManager manager = (NoneSDKManager) new NoneSDKManager().getManager();
		// Only SetPlatformType is expected: unlike the UC launch, no SetInitSDKState follows.
		assertEquals(List.of("SetPlatformType:0"), messages("libgame"));
		assertTrue(messages("UMGameAgent").contains("init:com.dalvitor.firepiece.uc"));
		controller.pause();
		assertTrue(messages("UMGameAgent").contains("onPause"));
		assertTrue(messages("NoneSDK").contains("onPauseSDK"));

		// With no SDK, login, pay and the center all return 0 at once.
		assertEquals(0, manager.accountLogin());
		assertEquals(0, manager.asynPay("60 gold", 6, "{}"));
		assertEquals(0, manager.enterCenter());
		assertFalse(PlatformSDKManager.callIsLogin());
		// loginSuccess is expected to store the session, pass the user name to the game and mark
		// the login. A new instance's isLogin seeing it shows that the state is shared between
		// instances.
		manager.loginSuccess("Ann", "s1");
		assertTrue(new NoneSDKManager().isLogin());
		assertEquals("s1", PlatformSDKManager.callGetSessionId());
		assertTrue(messages("libgame").contains("SetUsername:Ann"));
		manager.loginFail("closed");
		assertFalse(PlatformSDKManager.callIsLogin());
	}
}
