/*
 * messages(tag) reads Robolectric's captured log back for one tag, in order. The other test
 * classes use it to see what the game library and the SDKs received. Output goes to standard out
 * only while a test runs.
 */
package com.dalvitor.firepiece.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.welvavan.AndroidUtil;
import org.welvavan.UCSDKManager;

/**
 * The start: launches Client as the phone would (create, start, resume) on Robolectric, runs what
 * the launch posted and prints the log. Also the launch job's test.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientLaunchTest {

	@After
	public void stopPrinting() {
		// Detaching the stream stops later tests from printing; ShadowLog keeps capturing either
		// way.
		ShadowLog.stream = null;
	}

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		Client client = Robolectric.buildActivity(Client.class).create().start().resume().get();
		// Without this idle, work posted during the launch would not have run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(new UCSDKManager().getManager() instanceof UCSDKManager);
		// The launch is expected to report platform 3 first, then the init state going from 0 to
		// 1, in that order and with nothing else.
		assertEquals(List.of("SetPlatformType:3", "SetInitSDKState:0", "SetInitSDKState:1"), messages("libgame"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, client.getRequestedOrientation());
		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(32, AndroidUtil.getDeviceId().length());
	}

	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
