package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notice of a plus friend's home (PlusFriendHome.getHomeInfo): its text and when it changed
 * (seconds), whether the "new" icon shows and whether the user chose never to see it again. Both
 * flags carry over from the previous home while the notice is unchanged; a changed notice shows
 * the icon again.
 */
public final class Notice {
	private static final String UPDATED_AT = "updatedAt";

	private String text = "";
	private long updatedAt;
	private boolean neverShowAgain;
	private boolean iconMode;

	Notice(PlusFriendHome previousHome, ReadableObject response) {
		if (response.has(Constants.NOTICE)) {
			ReadableObject notice = response.getObject(Constants.NOTICE);
			text = notice.optString(Constants.TEXT, "");
			updatedAt = notice.optLong(UPDATED_AT, 0L);
		}
		Notice previous = previousHome == null ? null : previousHome.getHomeInfo();
		if (previous != null && previous.updatedAt == updatedAt && previous.text.equals(text)) {
			neverShowAgain = previous.neverShowAgain;
			iconMode = previous.iconMode;
		} else {
			iconMode = !isEmpty();
		}
	}

	/** From stored JSON (getJson); null gives an empty notice. */
	Notice(JSONObject json) {
		if (json != null) {
			text = JsonUtils.getStringOrDefault(json, Constants.TEXT, "");
			updatedAt = JsonUtils.getLongOrZero(json, UPDATED_AT);
			neverShowAgain = JsonUtils.getBooleanOrFalse(json, Constants.NEVER_SHOW_AGAIN);
			iconMode = JsonUtils.getBooleanOrFalse(json, Constants.IS_ICON_MODE);
		}
	}

	public final boolean isEmpty() {
		return text == null || text.length() == 0;
	}

	public final String getNoticeText() {
		return text;
	}

	/** In seconds. */
	public final long getUpdatedAt() {
		return updatedAt;
	}

	/** Shows the "new" icon. */
	public final boolean isNotice() {
		return iconMode && !isEmpty();
	}

	/** The user chose never to see this notice again. */
	public final boolean isHidden() {
		return neverShowAgain;
	}

	public final void setIconMode(boolean iconMode) {
		this.iconMode = iconMode;
	}

	public final void setNeverShowAgain() {
		neverShowAgain = true;
		iconMode = false;
	}

	public final JSONObject getJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(Constants.TEXT, text);
		json.put(UPDATED_AT, updatedAt);
		json.put(Constants.NEVER_SHOW_AGAIN, neverShowAgain);
		json.put(Constants.IS_ICON_MODE, iconMode);
		return json;
	}

	public final void logDebugInfo() {
		Logger.info("++ notice : " + text + ", updatedAt : " + updatedAt + ", neverShowAgain : " + neverShowAgain + ", iconMode : " + iconMode);
	}
}
