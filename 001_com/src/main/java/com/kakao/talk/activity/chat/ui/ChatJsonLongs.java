/*
 * Static helpers that each read one long field from a chat JSON object. They return 0 when the key
 * is absent, or when its value can't be read as a long, in which case the error is also logged.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatJsonLongs {
	private ChatJsonLongs() {

	}

	public static long getLongOrZero(JSONObject json) {
		long result = 0;
		try {
			if (json.has(Constants.CHAT_LONG_KEY)) {
				result = json.getLong(Constants.CHAT_LONG_KEY);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return result;
	}

	/**
	 * Works like getLongOrZero but reads the other key.
	 */
	public static long getOtherLongOrZero(JSONObject json) {
		long result = 0;
		try {
			if (json.has(Constants.OTHER_CHAT_LONG_KEY)) {
				result = json.getLong(Constants.OTHER_CHAT_LONG_KEY);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return result;
	}
}
