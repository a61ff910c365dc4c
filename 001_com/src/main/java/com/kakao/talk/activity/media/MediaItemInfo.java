/*
 * Holds the parsed fields of one gallery item's JSON. The image and thumbnail URLs are required,
 * while width, height, size and duration are read only when present and otherwise stay 0.
 */
package com.kakao.talk.activity.media;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

public final class MediaItemInfo {
	JSONObject json;
	String imageUrl, thumbnailUrl;
	int duration, width, height, size;
	/**
	 * Starts at 200; ImageDownloadHandler overwrites it with the HTTP status of a failed download.
	 */
	int statusCode = 200;

	public MediaItemInfo() {
	}

	public MediaItemInfo(String jsonStr) {
		try {
			this.json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = null;
		try {
			if (this.json == null) {
				this.json = new JSONObject(jsonStr);
			}
			json = new JSONObject(jsonStr);
			if (this.json == null) {
				this.json = json;
			}
			this.imageUrl = json.getString(Constants.URL);
			this.thumbnailUrl = json.getString(Constants.THUMBNAIL_URL);
			if (json.has(Constants.WIDTH)) this.width = json.getInt(Constants.WIDTH);
			if (json.has(Constants.HEIGHT)) this.height = json.getInt(Constants.HEIGHT);
			if (json.has(Constants.SIZE)) this.size = json.getInt(Constants.SIZE);
			if (json.has(Constants.DURATION)) this.duration = json.getInt(Constants.DURATION);
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	@Override
	public final String toString() {
		// Gives the parsed JSON as text, or "null" when the string could not be parsed.
		return String.valueOf(this.json);
	}
}
