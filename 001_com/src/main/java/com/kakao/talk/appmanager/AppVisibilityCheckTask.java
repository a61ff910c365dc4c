/*
 * Looks up the app whose package name equals the given string and re-probes whether a VIEW intent
 * for "<scheme>://" resolves. When the stored installed flag differs, it writes the new flag with
 * replace(), marks the manager's list changed and reloads it. It returns true only in that case; a
 * missing app or an unchanged state returns false.
 */
package com.kakao.talk.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.db.model.App;
import com.kakao.talk.util.IntentFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

final class AppVisibilityCheckTask extends HeavyTask {
	final AppLinkManager manager;
	/**
	 * AppLinkManager.checkAppInstalled fills this with the scheme argument it receives.
	 */
	final String packageName;
	final Context context;
	
	AppVisibilityCheckTask(final AppLinkManager manager, final String packageName, final Context context){
		super();
		this.manager = manager;
		this.packageName = packageName;
		this.context = context;
	}
	
	@Override
	public Object call() {
		final List<App> list = this.manager.getAppList();

		App target = null;
		for (App app : list) {
			final String pkgName = app.getPackageName();
			// Apps with no package name are skipped, so they can never match even an empty search
			// string.
			if (StringUtils.isEmpty(pkgName)){
				continue;
			}
			
			if (pkgName.equals(this.packageName)) {
				target = app;
				break;
			}
		}

		// No app with that package name exists: nothing is probed or written.
		if (target == null) {
			return false;
		} else {
			boolean invalidated = false;

			// installed apps.
			// update state in db
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target.getScheme()
					+ "://"));
			final boolean installed = IntentFactory.isIntentResolvable(this.context, intent);

			// Only a real change is written, so repeated checks on an unchanged app leave the
			// database and list untouched.
			if (target.isInstalled() != installed) {
				target.setInstalled(installed);
				target.replace();
				invalidated = true;
			} 
			
			if (invalidated){
				this.manager.markDirty();
				this.manager.getAppList();
				return true;
			} else {
				return false;
			}
		}
	}
}
