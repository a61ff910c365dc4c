/*
 * Handles the server's app-link response. It stores the returned server address, builds an App for
 * each JSON entry with its array index, probes whether each app is installed, and queues
 * AppLinkSaveTask to upsert them all. A malformed entry stops the whole batch: nothing is saved
 * and false is returned.
 */
package com.kakao.talk.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.App;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class AppLinkResponseHandler extends MainApiHandler {
	final AppLinkManager manager;
	final Context context;
	
	AppLinkResponseHandler(final AppLinkManager manager, final Context context){
		super(false);
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public boolean onSuccess(ResponseParser resp) {
		final ReadableObject response = (ReadableObject)resp;
		Logger.info(LogCategory.CHAT_PLUS, response.toString());
		
		final AppSettings settings = AppSettings.getInstance();
		// Stored before the apps are parsed, so the address is kept even when parsing later fails.
		settings.setCustomServerAddress(response.getString(Constants.KEY_SERVER_ADDRESS));
		
		final JSONArray appsJson = response.getArray(Constants.KEY_APPS).toJsonArray();
		final List<App> appList = new ArrayList<App>();
		try {
			for (int i=0; i < appsJson.length(); i++){
				// The index i is passed with each entry, so the order of the server array reaches
				// App.fromJson.
				final App app = App.fromJson(appsJson.getJSONObject(i), i);
				// Install state is probed with "<scheme>://", as on the refresh paths.
				final boolean installed = IntentFactory.isIntentResolvable(context, new Intent(Intent.ACTION_VIEW, Uri.parse(app.getScheme() + "://")));
				app.setInstalled(installed);
				appList.add(app);
			}
		} catch (JSONException e) {
			Logger.error(e);
			// Earlier entries in appList are dropped; no save task is queued on this path.
			return false;
		}

		// save into database
		TaskQueue.getInstance();
		// The upsert runs later on the database queue, so observers are told about the new apps by
		// the save task, not here.
		TaskQueue.submitDbTask(new AppLinkSaveTask(this, appList));
			
		return super.onSuccess(response);
	}
}
