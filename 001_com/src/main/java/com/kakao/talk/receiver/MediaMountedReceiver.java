/*
 * Re-initializes the application cache directory when the broadcast arrives and logs the new path
 * through both NotificationHelper and the logger.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.NotificationHelper;

public class MediaMountedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Before the service is initialized the broadcast is ignored entirely, and the cache
		// directory is left as it is.
		if (!GlobalApplication.getInstance().isServiceInitialized()) {
			return;
		}
		ApplicationHelper.getInstance().initCacheDir();
		NotificationHelper notificationHelper = new NotificationHelper(context);
		NotificationHelper.log(String.format("Initialized defaultCacheDir %s", new Object[] { ApplicationHelper.getInstance().getCacheDir().getAbsoluteFile() }));
		Logger.warnFormat("MediaMountedReceiver", "Initialized defaultCacheDir %s", ApplicationHelper.getInstance().getCacheDir().getAbsoluteFile());
	}
}
