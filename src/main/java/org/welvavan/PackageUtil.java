/*
 * Two static helpers that hand work to the system. One opens the package installer on an APK file.
 * The other schedules the app's own launch activity for a moment later and then ends the process,
 * so the app starts over.
 */
package org.welvavan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class PackageUtil {
	private static final String TAG = "PackageUtil";
	private static final long RESTART_DELAY_MS = 1000;

	/**
	 * Opens the system installer on the APK file at packagePath.
	 */
	public static void promptInstall(String packagePath, Activity activity) {
		Log.i(TAG, "promptInstall:" + packagePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(packagePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Schedules the package's launch activity a moment later, then ends the activity and the
	 * process, so that the game starts again in a new process and loads its library anew.
	 */
	public static void restartPendingActivityByPackage(String packageName, Activity activity) {
		// getLaunchIntentForPackage gives null when the package has no launcher activity.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// CLEAR_TASK, which only works together with NEW_TASK, makes the relaunch start a fresh
		// task instead of stacking on the old one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm goes off RESTART_DELAY_MS (1 s) of wall-clock time later and does not wake
		// a sleeping device.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY_MS, pendingIntent);
		Log.i(TAG, "restart scheduled:" + packageName);
		activity.finish();
		// The process ends right here, so the alarm's PendingIntent is the only thing that brings
		// the app back.
		System.exit(0);
	}
}
