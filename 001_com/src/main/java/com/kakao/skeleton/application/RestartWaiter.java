/*
 * Background thread started by restartApp on API 8 and up; it checks the running process list 20
 * times, 500 ms apart (about ten seconds), and asks the system to restart the package whenever
 * this app's process shows background importance or lower.
 */
package com.kakao.skeleton.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

final class RestartWaiter extends Thread {
	final ApplicationHelper helper;
	final Context context;

	RestartWaiter(ApplicationHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public final void run() {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		String processName = context.getApplicationInfo().processName;
		for (int i = 0; i < 20; i++) {
			List<ActivityManager.RunningAppProcessInfo> details = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo info : details) {
				if (info.processName.equals(processName)) {
					if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						am.restartPackage(context.getPackageName());
					} else {
						Thread.yield();
					}
					break;
				}
			}
			SystemClock.sleep(500);
		}
	}
}
