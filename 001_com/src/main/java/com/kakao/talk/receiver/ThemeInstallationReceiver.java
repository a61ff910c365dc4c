package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;

/**
 * Registered by GlobalApplication for PACKAGE_ADDED and PACKAGE_CHANGED. When the package is the
 * theme the user has selected (installed again or updated), the theme is applied again so its new
 * resources show.
 */
public class ThemeInstallationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName == null || !packageName.equals(AppSettings.getInstance().getAppPackageName())) {
			return;
		}
		ThemeManager themeManager = ThemeManager.getInstance();
		// Not a theme package (or no longer readable): nothing to apply.
		if (themeManager.getThemePackage(packageName) != null) {
			Logger.debugFormat("%s, reapply theme %s", new Object[] { intent.getAction(), packageName });
			themeManager.applyThemeById(null, packageName);
		}
	}
}
