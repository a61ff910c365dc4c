/*
 * Reinitializes app storage when the broadcast arrives, but ignores it until the application is
 * initialized. After initStorage, it reports the resulting default cache directory twice: as a
 * debug notification through NotificationHelper and in the log.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

public class MediaMountedReceiver  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (! GlobalApplication.getInstance().isInitialized()) {
			return;
		}
		final AppManager appManager = AppManager.getInstance();
		appManager.initStorage();
        NotificationHelper logWriter = new NotificationHelper(context);
        logWriter.showDebugMessage(String.format("Initialized defaultCacheDir %s", appManager.getDefaultCacheDir().getAbsoluteFile()));
		Logger.infoArgs("Initialized defaultCacheDir %s", appManager.getDefaultCacheDir().getAbsoluteFile());

	}
}
