/*
 * Represents a chat member identified by a numeric id, with a display name, image URL and optional
 * alias. It can be built from raw values or from a JSON object, and it can optionally be filled
 * from a ContactStore lookup. When the lookup finds a Friend, that Friend's name, image URL and
 * nickname replace the held values, and isBlocked and getProfile read from it. toJson writes the
 * id, image URL and name under the same keys the JSON constructor reads.
 */
package com.kakao.talk.chatlog;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEmoticon implements ChatMember {
	private long emoticonId;
	protected String title;

	protected String subtitle;
	protected String alias;
	protected boolean loaded;
	protected Friend emoticonInfo;

	/**
	 * Sets fields without any lookup, so emoticonInfo stays null and loaded stays false; isBlocked
	 * then returns false and getProfile returns null until a subclass fills emoticonInfo.
	 */
	protected BaseEmoticon(long emoticonId, String title, String subtitle) {
		this.emoticonId = emoticonId;
		this.title = title;
		this.subtitle = subtitle;
	}

	/**
	 * With refresh false, title and subtitle remain null until something else sets them.
	 */
	public BaseEmoticon(long emoticonId, boolean refresh) {
		this.emoticonId = emoticonId;

		if (refresh) {
			loadInfo();
		}
	}

	/**
	 * USER_ID supplies the id and NAME the title; if either is missing or has the wrong type, the
	 * error is logged and rethrown as an unchecked IllegalArgumentException. The image URL is
	 * optional and stays null when absent.
	 */
	public BaseEmoticon(JSONObject object, boolean loadInfo) {
		try {
			emoticonId = object.getLong(PrefKeys.USER_ID);
			title = object.getString(PrefKeys.NAME);

			if (object.has(PrefKeys.PROFILE_IMAGE_URL)) {
				subtitle = object.getString(PrefKeys.PROFILE_IMAGE_URL);
			}
		} catch (Exception e) {
			Logger.errorStack(e);
			throw new IllegalArgumentException(e);
		}

		if (loadInfo) {
			loadInfo();
		}
	}

	/**
	 * Overwrites any title and subtitle read from JSON; when no Friend is found, every field is
	 * kept and loaded stays false.
	 */
	private void loadInfo() {
		emoticonInfo = ContactStore.getInstance().getFriend(emoticonId);

		if (emoticonInfo != null) {
			loaded = true;
			title = emoticonInfo.getName();
			subtitle = emoticonInfo.getProfileImageUrl();
			alias = emoticonInfo.getNickName();
		}
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.chatlog.ChatMember#getUserId()
	 */
	@Override
	public long getUserId() {
		return emoticonId;
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.chatlog.ChatMember#getNickname()
	 */
	@Override
	public String getNickname() {
		// A blank alias falls back to the title, e.g. alias "" and title "A" gives "A".
		return StringUtils.isBlank(alias) ? title : alias;
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.chatlog.ChatMember#getProfileImageUrl()
	 */
	@Override
	public String getProfileImageUrl() {
		return subtitle;
	}

	@Override
	public Friend getProfile() {
		return emoticonInfo;
	}

	@Override
	public boolean isBlocked() {
		return emoticonInfo != null && emoticonInfo.isBlocked();
	}

	@Override
	public FriendRelation getStatus() {
		return FriendRelation.UNDEFINED;
	}

	protected final String getTitle() {
		return title;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(PrefKeys.USER_ID, getUserId());
		// Blank values are written as "" so both keys are always present, which keeps the JSON
		// constructor's getString on NAME from failing.
		json.put(PrefKeys.PROFILE_IMAGE_URL, StringUtils.isBlank(getProfileImageUrl()) ? "" : getProfileImageUrl());
		json.put(PrefKeys.NAME, StringUtils.isBlank(title) ? "" : title);

		return json;
	}
}
