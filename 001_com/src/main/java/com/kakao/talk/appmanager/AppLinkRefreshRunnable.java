/*
 * Re-probes whether each known app is installed by asking whether a VIEW intent for "<scheme>://"
 * resolves on the device. Only apps whose stored flag differs are collected; their in-memory flag
 * is updated here, and the database write and observer notification are queued through
 * AppLinkUpdateTask and AppLinkNotifyRunnable.
 */
package com.kakao.talk.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.db.model.App;
import com.kakao.talk.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

final class AppLinkRefreshRunnable implements Runnable {
	final AppLinkManager manager;
	final Context context;
	
	AppLinkRefreshRunnable(final AppLinkManager manager, final Context context){

		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public void run() {
		// 설치된 것 갱신한 후 리스트에 반영
		List<App> tmpApps = new ArrayList<App>(manager.apps);
		// Holds only the apps whose installed state flipped, so an unchanged list leads to no
		// database updates.
		final List<App> updatedApps = new ArrayList<App>();
		
		for (App app : tmpApps) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getScheme() + "://"));
			final boolean installed = IntentFactory.isIntentResolvable(this.context, intent);

			if (app.isInstalled() != installed) {
				app.setInstalled(installed);
				updatedApps.add(app);
			}
		}
		
		TaskQueue.getInstance();
		// The update task persists the changed apps and reloads the list that the notify runnable
		// then posts.
		TaskQueue.submitDbTask(new AppLinkUpdateTask(this, updatedApps), new AppLinkNotifyRunnable(this));
	}
	
	
}
