/*
 * Keeps profile attributes as string values in a JSONObject keyed by ProfileField keys. Input text
 * is parsed key by key, and copyFrom merges another profile's set fields into this one.
 */
package com.kakao.talk.db.model.cache;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;

public final class ProfileData {
	private final JSONObject values;

	public ProfileData() {
		values = new JSONObject();
	}

	public ProfileData(String content) {
		this();

		if (content != null) {
			parseJson(content);
		}
	}

	/**
	 * If parsing fails midway, keys stored before the failure stay; the exception is only logged.
	 */
	private void parseJson(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			Iterator<String> sequence = jsonObject.keys();
			while (sequence.hasNext()){
				String key = sequence.next();
				values.put(key, jsonObject.getString(key));
			}
		} catch (Exception e) {
			Logger.error(e);
        }
	}

	public final String getValue(ProfileField key) {
		final String k = key.getValue();
		// Returns null, not an empty string, when the key is absent, so copyFrom can skip unset
		// fields.
		return values.optString(k, null);
	}

	public final void copyFrom(ProfileData profileData) {
		// Only non-null values overwrite, so a field set here but unset in the source keeps its
		// value. For example, a source with only a name changes only the name.
		for (ProfileField f : ProfileField.values()) {
			String value = profileData.getValue(f);
			if (value != null) {
				putValue(f, value);
			}
		}
	}

	public final void putValue(ProfileField key, String value) {
		final String k = key.getValue();
		try {
			values.put(k, value);
		} catch (JSONException e) {
			Logger.warn(e);
		}
	}

	@Override
	public final String toString() {
		return values.toString();
	}

}
