package com.kakao.talk.plusfriend;

import com.kakao.talk.config.Constants;
import com.kakao.talk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shortcut of a plus friend's profile: its type (e.g. "bot_map"), a title and the action uri
 * that opening it starts.
 */
public final class ShortCut {
	private final String type;
	private final String title;
	private final String action;

	ShortCut(JSONObject json) {
		type = JsonUtils.getStringOrDefault(json, Constants.TYPE, "");
		title = JsonUtils.getStringOrDefault(json, Constants.TITLE, "");
		action = JsonUtils.getStringOrDefault(json, Constants.ACTION, "");
	}

	public final String getType() {
		return type;
	}

	public final String getTitle() {
		return title;
	}

	public final String getAction() {
		return action;
	}

	final JSONObject getJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(Constants.TYPE, type);
		json.put(Constants.TITLE, title);
		json.put(Constants.ACTION, action);
		return json;
	}
}
