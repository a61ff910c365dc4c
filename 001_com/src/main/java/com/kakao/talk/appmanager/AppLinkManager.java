/*
 * Keeps the in-memory list of linked apps and decides where it is refreshed from: a one-off id
 * file on external storage, the local database, or the server. Background work goes through
 * TaskQueue: the load, reload, save, update, touch and visibility-check tasks all call back into
 * getAppList, which reloads from the database whenever the list is null, empty or flagged changed.
 * The apps list and the changed flag are shared state, read and written directly by those tasks.
 * Results reach the UI through NotificationCenter under APP_IDS_KEY. Construction starts a
 * database load and then runs refreshAppLinks once.
 */
package com.kakao.talk.appmanager;

import android.content.Context;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.App;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.CollectionJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public final class AppLinkManager implements Action {
	public static final String APP_IDS_KEY = Constants.NOTIFICATION_APP_LINKS;
	
	/**
	 * Shared with the tasks and runnables, which read it directly; run() sets it to null, after
	 * which findApp finds nothing and hasApps returns false until getAppList reloads it.
	 */
	List<App> apps;
	
	/**
	 * Set by tasks after they write to the database; cleared only in loadAppsFromDb, so the next
	 * getAppList call rebuilds the list.
	 */
	boolean changed = false;
	private String appIds = null; // CSV string of app ids.
	
	AppLinkManager(){
		apps = new ArrayList<App>();
		
		final Context context = GlobalApplication.getInstance2();
		TaskQueue.getInstance();
		// The load task fills the list from the database, and the paired runnable then re-probes
		// which apps are installed.
		TaskQueue.submitDbTask(new AppLinkLoadTask(this), new AppLinkRefreshRunnable(this, context));
		
		refreshAppLinks(GlobalApplication.getInstance2());
	}
	
	/**
	 * Joins the configured server address and the id with no separator, so address "S/" and id 42
	 * give "S/42".
	 */
	public static String buildAppUrl(final long clientId){
		return AppSettings.getInstance().getCustomServerAddress() + clientId;
	}
	
	/**
	 * Empties the list and then drops it, so the next getAppList call must go back to the
	 * database.
	 */
	@Override
	public void run() {
		this.apps.clear();
		this.apps = null;
	}
	
	/**
	 * Reads a JSON object from the file, takes the id array under KEY_APP_IDS and joins the ids
	 * into appIds. Any read, parse or type error returns false and leaves appIds unchanged; an
	 * empty join also returns false.
	 */
	private boolean loadAppIdsFrom(final File dst){
		String ids = null;
		try {
			final JSONObject parent = new JSONObject(FileUtils.readFileToString(dst));
			final JSONArray arr = parent.getJSONArray(Constants.KEY_APP_IDS);
			final List<Long> idList = new ArrayList<Long>();
			for (int i=0; i < arr.length(); i++){
				idList.add(arr.getLong(i));
			}
			
			// join ids.
			ids = CollectionJoiner.join(idList, new LongToStringConverter(this));
			
		} catch (Exception e){			
			return false;
		}
		
		if (StringUtils.isEmpty(ids)){
			return false;
		} else {
			// Whitespace is stripped before the check, so a join like "12, 34" is stored as
			// "12,34" and passes the digits-and-commas pattern; a failing string is still stored
			// in appIds.
			this.appIds = ids.replaceAll("\\p{Space}", "");
			
			// id list matching check.
			return Pattern.matches("\\d+(,\\d+)*", this.appIds);
		}
	}
	
	/**
	 * An empty database result leaves the list empty, so every later call queries the database
	 * again.
	 */
	synchronized final List<App> getAppList(){
		if (this.apps == null || this.apps.size() == 0 || this.changed){
			this.apps = this.loadAppsFromDb();
		}
		return this.apps;
	}
	

	public static AppLinkManager getInstance(){
	    return SingletonManager.getInstance(AppLinkManager.class);
	}
	
	/**
	 * Returns the first app with a matching scheme, scanning under the instance lock; a null list
	 * gives null.
	 */
	private App findApp(final String scheme){
		synchronized(this){
			if (this.apps != null){
				for (App app : this.apps){
					if (app.getScheme().equals(scheme)){
						return app;
					}
				}
			}
		}
		
		return null;
	}
	
	public final void markDirty(){
		this.changed = true;
	}
	
	/**
	 * Does not take the app out of the list: it queues a task that stamps the app's executed time
	 * and marks the list changed. The return value only says whether the scheme was found, before
	 * the task has run.
	 */
	public final boolean removeApp(final String scheme){
		final App app = this.findApp(scheme);
		if (app == null){
			return false;
		} else {
			TaskQueue.getInstance();
			TaskQueue.submitDbTask(new AppLinkTouchTask(this, app));
			return true;
		}
	}
	
	public final boolean containsApp(final String scheme){
		final App app = this.findApp(scheme);
		if (app == null){
			return false;
		} else {
			return true;
		}
	}
	
	public final boolean hasApps(){
		synchronized(this){
			return this.apps != null && this.apps.size() > 0;
		}
	}
	
	/**
	 * Does nothing unless settings exist, login is complete and the custom server is enabled. With
	 * a server address set and lock screen off, the id file is tried first; if it does not load, a
	 * database reload is queued and the method returns without contacting the server. Otherwise,
	 * including when the file loads, the server is asked for app links with the installed ids and
	 * appIds, which is still null if no file was ever loaded.
	 */
	public final void refreshAppLinks(final Context context){
		final AppSettings settings = AppSettings.getInstance();
		if (settings == null || !settings.isLoginComplete() || !settings.isCustomServerEnabled()){
			// skip
			return;
		}
		
		if (!StringUtils.isEmpty(settings.getCustomServerAddress()) && !settings.isLockScreenEnabled()){
			boolean success = false;
			// 1. Try loading from external storage.
			ApplicationHelper.getInstance();
			if (ApplicationHelper.isExternalStorageMounted()){
				ApplicationHelper.getInstance();
				final File dst = new File(ApplicationHelper.getExternalStorage(), "k.dat");
				// The file is deleted only after its ids were accepted, so a rejected file stays
				// and is read again on the next refresh.
				success = (dst.exists() && this.loadAppIdsFrom(dst));
				
				if (success){
					dst.delete();
				}
			}
			
			// 2. Try loading from local database.
			if (!success){
				TaskQueue.getInstance();
				TaskQueue.submitDbTask(new AppLinkReloadTask(this));
				
				return;
			}
		}
			
		// 3. Try loading from server.
		ApiClient.requestAppLinks(new AppLinkResponseHandler(this, context), this.getInstalledAppIds(), this.appIds);
	}
	
	/**
	 * The scheme is passed to AppVisibilityCheckTask, which compares it with each app's package
	 * name; observers are notified through AppLinkSaveRunnable.
	 */
	public final void checkAppInstalled(final String scheme) {
		final Context context = GlobalApplication.getInstance2();
		if (context == null) {
			return;
		}

		TaskQueue.getInstance();
		TaskQueue.submitDbTask(new AppVisibilityCheckTask(this, scheme, context),
				new AppLinkSaveRunnable(this));
	}
	
	/**
	 * Clears the changed flag in the same locked step as the read, so a flag set by another task
	 * afterwards triggers a fresh reload.
	 */
	private List<App> loadAppsFromDb(){
		synchronized(this){
			// Reload apps from the database.
			final List<App> apps = App.getAll();
			this.changed = false;
			return apps;
		}
	}
	
	/**
	 * Builds a JSON array of client ids of installed apps, e.g. "[101,205]"; with none installed
	 * it returns null rather than "[]".
	 */
	private String getInstalledAppIds(){
		final JSONArray arr = new JSONArray();
		final List<App> apps = this.getAppList();
		for (App app : apps){
			if (app.isInstalled()){
				arr.put(app.getClientId());
			}			
		}
	
		return arr.length() > 0 ? arr.toString() : null;
	}
}
