/*
 * Holds one friend's plus friend home: the bot command URL, the chat room theme URL, the server
 * modification time, the local time the home was last opened, and a Notice for the new badge. The
 * response constructor merges with the earlier home from PlusFriendCache. It keeps the local touch
 * time and starts a theme download when the theme URL changes. The JSON constructor and getJson
 * round-trip the same keys for storage.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public final class PlusFriendHome {
	private Notice homeInfo;

	private long friendId;
	/**
	 * Stays empty when the response has no theme key, while the JSON constructor defaults it to
	 * null.
	 */
	private String themeUrlChatroom = "";
	private String botCommandUrl = "";
	/**
	 * PlusFriendCache.isHomeModified compares this with lastHomeTouchTimeMillis / 1000. A touch at
	 * 5000 ms gives 5, so a value of 5 or less counts as unmodified.
	 */
	private int homeLastModifiedAt = 0;
	/**
	 * Zero means the home was never touched, and isHomeModified then reports it as modified.
	 */
	private long lastHomeTouchTimeMillis = 0;

	public PlusFriendHome(final long id, final ReadableObject response) {
		this.friendId = id;
		this.botCommandUrl = response.getString(Constants.BOT_COMMAND_URL);
		this.homeLastModifiedAt = response.getInt(Constants.HOME_LAST_MODIFIED_AT);

		if (response.has(Constants.THEME_URL_CHATROOM)) {
			this.themeUrlChatroom = response.getString(Constants.THEME_URL_CHATROOM);
		}

		// information for new notice
		PlusFriendHome previousHome = PlusFriendCache.getInstance().getHome(id);
		this.homeInfo = new Notice(previousHome, response);
		if (previousHome != null) {
			// The touch time is not read from the response, so it is carried over from the earlier
			// home.
			this.lastHomeTouchTimeMillis = previousHome.lastHomeTouchTimeMillis;
		}

		// A first load with no earlier home triggers no download. For friend id 42 the file name
		// is 42, the path separator and pluschatroom.
		if (!StringUtils.isBlank(themeUrlChatroom) && previousHome != null) {
			if (!themeUrlChatroom.equals(previousHome.themeUrlChatroom)) {
				NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomChanged);
				String fileName = this.friendId + File.separator + "pluschatroom";
				FriendThemeManager.getInstance().requestDownload(themeUrlChatroom, fileName, true);
			}
		}
		logData();
	}

	public PlusFriendHome(final JSONObject json) {
		this.friendId = JsonUtils.getLongOrZero(json, Constants.FRIEND_ID);
        // Restores stored state without reading the cache, firing events or logging.
        this.themeUrlChatroom = JsonUtils.getStringOrDefault(json, Constants.THEME_URL_CHATROOM, null);
        this.botCommandUrl = JsonUtils.getStringOrDefault(json, Constants.BOT_COMMAND_URL, null);
        this.homeLastModifiedAt = JsonUtils.getIntOrZero(json, Constants.HOME_LAST_MODIFIED_AT);
        this.lastHomeTouchTimeMillis = JsonUtils.getLongOrZero(json, Constants.LAST_HOME_TOUCH_TIME_MILLIS);
		this.homeInfo = new Notice(JsonUtils.getJsonObject(json, Constants.HOME_INFO));
	}

    /**
     * Bot Command URL을 반환한다.
     */
	public final String getBotCommandUrl() {
		return this.botCommandUrl;
	}

	/**
	 * 로컬 최종 접근시간을 설정한다.
	 */
	public final void setLastHomeTouchTimeMillis(long currentTimeMillis) {
		this.lastHomeTouchTimeMillis = currentTimeMillis;
	}

	/**
	 * 홈을 만든 최종 시간을 반환한다.
	 */
	public final int getHomeLastModifiedAt() {
		return this.homeLastModifiedAt;
	}

    /**
     * 대화방 테마 주소 반환
     */
	public final String getThemeUrlChatroom() {
		return this.themeUrlChatroom;
	}

	/**
	 * New 배지를 붙일 Notice를 반환한다.
	 */
	public final Notice getHomeInfo() {
		return this.homeInfo;
	}

	/**
	 * 마지막 확인시간을 반환한다.
	 */
	public final long getLastHomeTouchTimeMillis() {
		return lastHomeTouchTimeMillis;
	}

	/**
	 * Writes the same keys the JSON constructor reads back.
	 */
	public final JSONObject getJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(Constants.FRIEND_ID, this.friendId);
        json.put(Constants.THEME_URL_CHATROOM, this.themeUrlChatroom);
        json.put(Constants.BOT_COMMAND_URL, this.botCommandUrl);
        json.put(Constants.HOME_LAST_MODIFIED_AT, this.homeLastModifiedAt);
        json.put(Constants.LAST_HOME_TOUCH_TIME_MILLIS, this.lastHomeTouchTimeMillis);
        json.put(Constants.HOME_INFO, this.homeInfo.getJson());

		return json;
	}

	public final void logData() {
		if (ServerHosts.nonReleaseBuild) {
			Logger.debug("++ PlusFriendChat data()");
			Logger.info("++ friendId : " + this.friendId);
			Logger.info("++ themeURLChatroom : " + this.themeUrlChatroom);
			Logger.info("++ botCommandURL : " + this.botCommandUrl);
			Logger.info("++ homeLastModifiedAt : " + this.homeLastModifiedAt);
			Logger.info("++ lastHomeTouchTimeMillis : " + this.lastHomeTouchTimeMillis);
			if (this.homeInfo != null) {
				homeInfo.logDebugInfo();
			}
		}
	}
}
