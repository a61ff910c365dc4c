/*
 * Coordinates the fetching of a friend's linked profile services (avatar, story and mini profile
 * theme) and their downloads. fetchFriendTheme uses the cached expiry to decide whether a fresh
 * linked-services request may go out, and dispatches the cached keys either way.
 * FriendThemeRequest stores the new list on success and dispatches again with allowExpired true.
 * dispatchThemes sends one request per avatar, story or accepted theme key, and notifyThemeReady
 * reports to the listener once the avatar and story counts match. Pending avatar downloads live in
 * friendCache until ThemeDownloadHandler or ThemeUnzipTask removes them, and run clears the map.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.sql.Date;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.lang3.StringUtils;

public class FriendThemeManager implements Action
{
	/** Singleton Instance */
	private static volatile FriendThemeManager instance = null;

	/**
	 * Pending avatar downloads keyed by the friend's getUpdatedAt value, which is also the
	 * requestId of the download handler, so the handler and ThemeUnzipTask remove entries by that
	 * id.
	 */
	Map<Long, PendingThemeRequest> friendCache = null;

	/**
	 * Resource names of the mini profile theme items, filled once in the constructor and
	 * afterwards only read by isMinipfKey.
	 */
	private Set<String> minipfKeys;

	/**
	 * avatarStoryCount is how many of avatar and story the friend links (0 to 2), and
	 * processedCount is how many of them dispatchThemes has reached so far. Both are shared by
	 * every caller of the singleton and reset at the start of each dispatchThemes.
	 */
	private int avatarStoryCount = 0;
	private int processedCount = 0;

	/**
	 * Singleton Constructor
	 */
	private FriendThemeManager() {
		friendCache = new ConcurrentHashMap();

		minipfKeys = new HashSet();

		minipfKeys.add(ThemeResource.MINIPF_BG.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_ADDON_BOX_BG.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_CLOSE_BUTTON_ICON.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_EDIT_NAME_BUTTON_ICON.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_FAVORITE_ADD_BUTTON_ICON.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_FAVORITE_REMOVE_BUTTON_ICON.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_GIFT_BUTTON_ICON.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_BUTTON_FILE_NAME.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_DIAL_BUTTON_FILE_NAME.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_DIAL_BUTTON_FONT_COLOR.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_BUTTON_FONT_COLOR.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_STATUS_FONT_COLOR.getResourceName());
		minipfKeys.add(ThemeResource.MINIPF_NICKNAME_FONT_COLOR.getResourceName());
	}

	/**
	 * Example: a friend linking both avatar and story gives avatarStoryCount 2. The first of the
	 * two keys makes processedCount 1, so its notifyThemeReady does nothing, and whichever comes
	 * second makes it 2, so that call notifies the listener.
	 */
	void dispatchThemes(Friend friend, ThemeListener listener, boolean allowExpired)
	{
		this.avatarStoryCount = 0;
		this.processedCount = 0;

		// notifyThemeReady only reports once every avatar and story item has been handled
		if (friend.getLinkedServiceKeys().contains(ProfileItemType.AVATAR.getKey())) {
			this.avatarStoryCount += 1;
		}
		if (friend.getLinkedServiceKeys().contains(ProfileItemType.STORY.getKey())) {
			this.avatarStoryCount += 1;
		}
		for (String key : friend.getLinkedServiceKeys())
			if (key.equals(ProfileItemType.AVATAR.getKey())) {
				this.processedCount += 1;

				notifyThemeReady(friend, listener, allowExpired);

				// The user's own profile always sends the request. For another friend, the request
				// is skipped while the cached contact time, which AvatarUpdateCallback sets to the
				// expiry, lies in the future; a value of 0 or less forces a request.
				boolean needRequest = true;
				if (!FriendRelation.Me.equals(friend.getStatus())) {
					long contactTime = friend.getCachedContactId();
					if ((contactTime > 0L) && (new Date(contactTime).after(Calendar.getInstance().getTime())))
					{
						needRequest = false;
					}
				}
				if (needRequest)
				{
					ApiClient.requestAvatar(new AvatarUpdateCallback(this, friend.getUpdatedAt(), friend, listener, allowExpired), friend.getUpdatedAt());
				}
			} else if (key.equals(ProfileItemType.STORY.getKey())) {
				this.processedCount += 1;

				notifyThemeReady(friend, listener, allowExpired);

				// The story is requested on every dispatch, with no expiry check.
				ApiClient.requestStory(new StoryUpdateCallback(this, friend.getUpdatedAt(), friend, listener, allowExpired), friend.getUpdatedAt());
			} else if ((key.equals(ProfileItemType.THEME.getKey())) && (listener.shouldApplyTheme(ProfileItemType.THEME, collectThemeTypes(friend), friend))) {
				Logger.log("++ expiredCallTime : " + allowExpired);
				if (allowExpired)
					ApiClient.requestMiniProfile(new ThemeStatusCallback(this, friend), friend.getUpdatedAt());
			}
	}

	/**
	 * The lookup and insert run under the map's own lock, which ThemeUnzipTask also takes when it
	 * removes an entry. A pending entry for a different resource is replaced, and a new download
	 * starts under the same id. The download itself starts outside the lock.
	 */
	final void requestAvatarDownload(Friend friend, String resourceKey, ThemeListener listener)
	{
		synchronized (this.friendCache) {
			// a pending download of the same resource only takes over the new listener
			PendingThemeRequest pendingRequest = this.friendCache.get(friend.getUpdatedAt());
			if (pendingRequest != null && pendingRequest.getTheme().equals(resourceKey)) {
				pendingRequest.setListener(listener);
				return;
			}
			this.friendCache.put(friend.getUpdatedAt(), new PendingThemeRequest(friend, resourceKey, listener));
		}
		String url = UrlFactory.getResourceUrl(resourceKey);
		// The archive goes into the file cache under resourceKey. ThemeDownloadHandler then queues
		// ThemeUnzipTask, which unpacks and deletes it.
		File file = FileCache.getFile(resourceKey, Constants.DOWNLOAD_TYPE);
		ApiClient.downloadFile(new ThemeDownloadHandler(this, friend.getUpdatedAt(), file), url, file);
	}

	/**
	 * An existing, non-empty directory for themeId counts as installed. A missing or empty
	 * directory, or a plain file, leads to a download with killDownload false.
	 */
	public static void downloadThemeIfMissing(String downloadUrl, String themeId)
	{
		File dir = AppManager.getInstance().getSubDir(themeId);
		if ((dir.exists()) && (dir.isDirectory()) && (dir.listFiles().length > 0))
		{
			Logger.log("-- return( Theme is exist )");
		}
		else requestDownload(downloadUrl, themeId, false);
	}

	public static void requestDownload(String downloadUrl, String themeId, boolean killDownload) {
		Logger.log(">> requestDownloadFriendTheme()");
		FileDownloader.getInstance().downloadZipFile(downloadUrl, themeId, killDownload);
	}

	/**
	 * Double-checked locking on the class, with the volatile field, creates and registers one
	 * instance.
	 */
	public static FriendThemeManager getInstance() {
		if (instance == null) {
			synchronized (FriendThemeManager.class) {
				if (instance == null) {
					instance = new FriendThemeManager();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	public final void updateFriend(Friend friend)
	{
		TaskQueue.submitDbTask(new FriendUpdateTask(this, friend));
	}

	/**
	 * Maps each linked key to its ProfileItemType and drops UNDEFINED, so avatar, story and an
	 * unknown key give {AVATAR, STORY}. Returns null when the friend has no key set, and otherwise
	 * a new set on each call, so callers may remove entries from it.
	 */
	private static Set<ProfileItemType> collectThemeTypes(Friend friend)
	{
		Set<String> keySet = friend.getLinkedServiceKeys();
		if (keySet == null) {
			return null;
		}
		Set<ProfileItemType> s = new HashSet();
		for (String key : keySet) {
			ProfileItemType type = ProfileItemType.fromKey(key);
			if (type != ProfileItemType.UNDEFINED) {
				s.add(type);
			}
		}
		return s;
	}

	@Override
	public final void run()
	{
		this.friendCache.clear();
	}

	public final void updateFriendTimestamp(Friend friend, long timestamp)
	{
		TaskQueue.submitDbTask(new FriendDataTask(this, friend, timestamp));
	}

	public final void updateFriendTheme(Friend friend, String statusText)
	{
		TaskQueue.submitDbTask(new FriendStatusTask(this, friend, statusText));
	}

	/**
	 * Does nothing until processedCount reaches avatarStoryCount. Story or avatar is left out when
	 * the cached status or cached member status passes StringUtils.isBlank. onThemeChanged fires for the
	 * remaining types, story before avatar.
	 */
	final void notifyThemeReady(Friend friend, ThemeListener listener, boolean allowExpired)
	{
		if (avatarStoryCount == processedCount)
		{
			// A fresh set, so removing STORY or AVATAR here leaves the friend's own keys
			// unchanged.
			Set themeTypes = collectThemeTypes(friend);

			if ((themeTypes.contains(ProfileItemType.STORY)) && (StringUtils.isBlank(friend.getCachedStatus()))) {
				themeTypes.remove(ProfileItemType.STORY);
			}
			if ((themeTypes.contains(ProfileItemType.AVATAR)) && (StringUtils.isBlank(friend.getCachedMemberStatus()))) {
				themeTypes.remove(ProfileItemType.AVATAR);
			}

			// The return value is ignored here; the call hands the listener the filtered types
			// before the onThemeChanged calls.
			listener.shouldApplyTheme(ProfileItemType.AVATAR, themeTypes, friend);
			if (themeTypes.contains(ProfileItemType.STORY)) {
				listener.onThemeChanged(ProfileItemType.STORY, friend, allowExpired);
			}
			if (themeTypes.contains(ProfileItemType.AVATAR))
				listener.onThemeChanged(ProfileItemType.AVATAR, friend, allowExpired);
		}
	}

	/**
	 * Returns true only when a linked-services request was sent. A friend whose updatedAt is 0 or
	 * less gets nothing dispatched and a false result.
	 */
	public final boolean fetchFriendTheme(Friend friend, ThemeListener listener)
	{
		if (friend.getUpdatedAt() > 0L)
		{
			// other friends' linked services are refetched only once the cached expiry has passed
			boolean allowCallExpired = true;
			if (!FriendRelation.Me.equals(friend.getStatus())) {
				long expired = friend.getLinkedServicesExpireTime();
				if ((expired > 0L) && (new Date(expired).after(Calendar.getInstance().getTime()))) {
					allowCallExpired = false;
				}

			}

			// Cached keys are dispatched before the refresh; a successful refresh makes
			// FriendThemeRequest dispatch again with allowExpired true.
			dispatchThemes(friend, listener, allowCallExpired);

			if (allowCallExpired) {
				ApiClient.requestLinkedServices(new FriendThemeRequest(this, friend.getUpdatedAt(), friend, listener), friend.getUpdatedAt());

				return true;
			}
		}
		return false;
	}

	public final boolean isMinipfKey(String resourceName) {
		return this.minipfKeys.contains(resourceName);
	}
}
