/*
 * Reads the package name from the broadcast's data URI and reacts to specific packages. Removing
 * the package named by AppSettings resets the theme and the chat room backgrounds. Removing
 * com.kakao.home, but not replacing it, logs a tracking action. A broadcast about one named
 * package schedules a PackageDelayedTask after 20 seconds. Every broadcast then passes the package
 * name to AppLinkManager. A failure there is rethrown in non-release builds and only logged
 * otherwise.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.config.ServerHosts;

public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, final Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		String packageName = intent.getData().getSchemeSpecificPart();
		Logger.debugFormat("%s, %s, %s", new Object[] { action, intent.getDataString(), packageName });

		if ((action.equals("android.intent.action.PACKAGE_REMOVED")) && (packageName.equals(AppSettings.getInstance().getAppPackageName()))) {
			ThemeManager.getInstance().applyTheme(null, ThemeManager.getInstance().getAppInfo());
			ChatRoomBackground.getInstance().setBgType(-123456789L, ChatBgType.Color);
			ChatRoomBackground.getInstance().resetAllTypes();
		}

		// The REPLACING extra is true during an update, so only a real uninstall is logged.
		if ((action.equals("android.intent.action.PACKAGE_REMOVED")) && (packageName.equals("com.kakao.home")) && (!intent.getBooleanExtra("android.intent.extra.REPLACING", false))) {
			Logger.debugFormat("%s is removed.", new Object[] { "com.kakao.home" });
			PageTracker.getInstance().logAction("BC05", 1, null, null, LogFilterMode.OMISSION);
		}

		if (String.format("package:%s", new Object[] { "com.skt.skaf.OA00199800" }).equals(intent.getDataString())) {
			// The Handler is bound to the thread running onReceive, and the task runs 20000 ms
			// later.
			new Handler().postDelayed(new PackageDelayedTask(this), 20000L);
		}
		try {
			AppLinkManager.getInstance().checkAppInstalled(packageName);
		} catch (Exception e) {
			// In non-release builds a failed install check crashes with the wrapped exception
			// instead of being logged.
			if (ServerHosts.nonReleaseBuild) {
				throw new RuntimeException(e);
			}
			Logger.warnThrowable(e);
		}
	}
}
