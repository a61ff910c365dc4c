/*
 * Decides, under the class lock, whether to restart the messenger service, whether the call comes
 * from a broadcast or from code using restartIfNeeded or restartNow. If the service is already
 * initialized, it starts MessengerService for a logged-in user and runs the completion. If the
 * user is logged in with a token and the caller asked for the service or typing indicators are on,
 * it marks a restart in progress, takes a wake lock and posts a RestartTask. Otherwise it either
 * just runs the completion while an activity exists or resets the app settings.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.WakeLockManager;

public class AutoRestartReceiver extends BroadcastReceiver {
	/**
	 * The flag is static; restartApp checks and sets it under the class lock. While it is true,
	 * later calls only run their completion.
	 */
	static boolean restarting = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.verbose(intent.getAction());

		// The broadcast path has no completion and passes startMessengerService false, so it
		// restarts only when typing indicators are enabled, and it waits 5000 ms.
		restartApp(context, null, false, false);
	}

	public static void restartIfNeeded(final Context context, final Runnable completion) {
		// strict is true here, so a restart is posted with no delay.
		restartApp(context, completion, true, true);
	}

	public static void restartNow(final Context context, final Runnable completion) {
		// strict is false here, so a restart is posted after 5000 ms even though the service is
		// always requested.
		restartApp(context, completion, true, false);
	}

	private static synchronized void restartApp(final Context context, final Runnable completion, boolean startMessengerService, boolean strict) {
		AppSettings s = AppSettings.getInstance();
		
		if (restarting) {
			if (completion != null) {
				completion.run();
			}
			return;
		}
		if (GlobalApplication.getInstance().isServiceInitialized()) {
			if (s.isLoginComplete()) {
				context.startService(new Intent(context, MessengerService.class));
			}
			Logger.verbose("already initialized");
			if (completion != null) {
				completion.run();
			}
		} else if ((s.isLoginComplete()) && (s.hasLoginToken()) && (startMessengerService || s.isTypingIndicatorEnabled())) {
			restarting = true;
			WakeLockManager.getInstance().acquire();
			// The completion goes to RestartTask and is not run here.
			GlobalApplication.getInstance().getHandler().postDelayed(new RestartTask(context, completion), strict ? 0L : 5000L);
		} else if ((GlobalApplication.getInstance().isServiceInitialized()) || (ActivityStatusManager.getInstance().hasActivity())) {
			if (completion != null) {
				completion.run();
			}
		} else {
			// The completion is not run in this branch.
			Logger.info("AutoRestartReceiver.restartPackage()");
			AppManager.getInstance();
			AppManager.resetSettings();
		}
	}
}
