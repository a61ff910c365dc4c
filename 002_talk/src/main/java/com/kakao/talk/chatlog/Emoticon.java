/*
 * Extends the base member with a code, a full-size image URL, a friend relation state, a bitmap, a
 * user type, an extra string and a version. Every constructor finishes with refresh(false), which
 * looks the id up in ContactStore and, on a hit, copies the display fields from the Friend while
 * keeping a state that is already set. A Deactivated state always replaces the title with a
 * localized label. toJson writes the base keys plus these extra fields.
 */
package com.kakao.talk.chatlog;

import android.graphics.Bitmap;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.UserType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class Emoticon extends BaseEmoticon {
	private String code;
	private String url;
	private FriendRelation state;
	private Bitmap bitmap;

	private UserType userType;
	private String extra;
	private int version;

	public Emoticon(long emoticonId) {
		// Passing false skips the base lookup, so refresh performs the only ContactStore query.
		super(emoticonId, false);

		refresh(false);
	}

	public Emoticon(long emoticonId, String title, FriendRelation state, String code, String subtitle, String url, String alias, UserType userType) {
		super(emoticonId, title, subtitle);

		this.state = state;
		this.code = code;
		this.url = url;
		this.alias = alias;
		this.userType = userType;

		this.version = 0;
		this.extra = null;

		refresh(false);
	}

	/**
	 * Copies only the id, title and image URL; alias, state and the other fields come from refresh
	 * or stay null.
	 */
	public Emoticon(BaseEmoticon copy) {
		super(copy.getUserId(), copy.getTitle(), copy.getProfileImageUrl());

		refresh(false);
	}

	/**
	 * CODE and STATUS are required, and a missing or mistyped value becomes an
	 * IllegalArgumentException. USER_TYPE defaults to USER_TYPE_USER. The version is read from the
	 * nested EXT object and is 0 when absent there, and extra is null when absent.
	 */
	public Emoticon(final JSONObject info) {
		super(info, false);

		try {
			code = info.getString(PrefKeys.CODE);

			if (info.has(PrefKeys.FULL_PROFILE_IMAGE_URL)) {
				url = info.getString(PrefKeys.FULL_PROFILE_IMAGE_URL);
			}

			state = FriendRelation.fromValue(info.getInt(PrefKeys.STATUS));

			userType = info.has(PrefKeys.USER_TYPE) ? UserType.fromValue(info.getInt(PrefKeys.USER_TYPE)) : UserType.USER_TYPE_USER;

			if (info.has(PrefKeys.EXT)) {
				final JSONObject typID = info.getJSONObject(PrefKeys.EXT);

				version = typID.has(PrefKeys.VERSION) ? typID.getInt(PrefKeys.VERSION) : 0;
			}

			if (info.has(PrefKeys.NICKNAME)) {
				alias = info.getString(PrefKeys.NICKNAME);
			}

			extra = info.has(PrefKeys.EXTRA) ? info.getString(PrefKeys.EXTRA) : null;

		} catch (Exception e) {
			Logger.errorStack(e);
			throw new IllegalArgumentException(e);
		}

		refresh(false);
	}

	public final void setState(FriendRelation relation) {
		state = relation;
	}

	/**
	 * emoticonInfo is looked up only while it is null, so later calls reuse the first Friend
	 * found. With force false, a state from JSON or setState survives and only a null state takes
	 * the Friend's type; force true always takes it.
	 */
	public final void refresh(boolean force) {
		if (emoticonInfo == null) {
			emoticonInfo = ContactStore.getInstance().getFriend(super.getUserId());
		}

		if (emoticonInfo != null) {
			loaded = true;
			title = emoticonInfo.getName();

			if (force || state == null) {
				state = emoticonInfo.getType();
			}

			subtitle = emoticonInfo.getProfileImageUrl();
			url = emoticonInfo.getFullProfileImageUrl();
			bitmap = emoticonInfo.getProfileBitmap();
			alias = emoticonInfo.getNickName();
			userType = emoticonInfo.getUserType();
			version = emoticonInfo.getExtInt();
		}

		// Runs after the Friend copy, so this label wins over the Friend's name, even when no
		// Friend was found.
		if (state == FriendRelation.Deactivated) {
			title = GlobalApplication.getInstance().getString(R.string.label_for_unknown_user);
		}
	}

	@Override
	public final boolean isBlocked() {
		return emoticonInfo != null && emoticonInfo.isBlocked();
	}

	@Override
	public final FriendRelation getStatus() {
		// A null state is reported as UNDEFINED, so callers always get a value.
		return state == null ? FriendRelation.UNDEFINED : state;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(PrefKeys.USER_ID, super.getUserId());
		json.put(PrefKeys.PROFILE_IMAGE_URL, StringUtils.isBlank(super.getProfileImageUrl()) ? "" : super.getProfileImageUrl());
		json.put(PrefKeys.FULL_PROFILE_IMAGE_URL, StringUtils.isBlank(url) ? "" : url);
		json.put(PrefKeys.NAME, StringUtils.isBlank(getTitle()) ? "" : getTitle());
		json.put(PrefKeys.CODE, StringUtils.isBlank(code) ? "" : code);
		json.put(PrefKeys.STATUS, getStatus().getValue());
		json.put(PrefKeys.USER_TYPE, userType == null ? UserType.USER_TYPE_USER.getValue() : userType.getValue());
		// alias and extra may be null, and org.json's put with a null value removes the key
		// instead of storing it.
		json.put(PrefKeys.NICKNAME, alias);
		json.put(PrefKeys.VERSION, version);
		json.put(PrefKeys.EXTRA, extra);

		return json;
	}

	@Override
	public final String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			// A JSONException falls back to Object's default string form.
			return super.toString();
		}
	}
}
