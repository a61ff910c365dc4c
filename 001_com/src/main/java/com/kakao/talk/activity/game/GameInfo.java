/*
 * Holds one game center entry built from a ReadableObject. The constructor copies the string
 * fields, turns the optional badge name into a BadgeType and copies the screenshot array into a
 * list. The object is then read-only through its getters and is Serializable, so it can travel in
 * intents.
 */
package com.kakao.talk.activity.game;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.EnumUtils;

public final class GameInfo implements Serializable {

	private final String id;
	private final String title;
	private final String subtitle;
	private final String iconUrl;
	private final String marketUrl;
	private final String scheme;
	private final BadgeType badge;
	private final List<String> screenshots;

	public GameInfo(final ReadableObject data) {
		id = data.getString(Constants.KEY_ID);
		title = data.getString(Constants.KEY_TITLE);
		subtitle = data.getString("subTitle");
		iconUrl = data.getString("iconUrl");
		marketUrl = data.getString("marketUrl");
		scheme = data.getString("scheme");
		// EnumUtils.getEnum gives null when the key is absent or the value is not an exact
		// constant name: "HOT" gives HOT, but "hot" gives null, and the adapter then hides the
		// badge.
		badge = EnumUtils.getEnum(BadgeType.class, data.optString("badge", null));
		// 스크린 샷
		final ReadableArray screenshotsArray = data.getArray("screenshots");
		// Each element is cast to String, so a non-string entry throws ClassCastException and the
		// whole entry fails to build.
		screenshots = new ArrayList<String>(screenshotsArray.size());
		for (int i = 0; i < screenshotsArray.size(); i++) {
			screenshots.add((String)screenshotsArray.get(i));
		}
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final String getMarketUrl() {
		return marketUrl;
	}

	public final String getScheme() {
		return scheme;
	}

	public final BadgeType getBadge() {
		return badge;
	}

	/**
	 * Returns the backing list itself, so changes made by a caller show up in this object.
	 */
	public final List<String> getScreenshots() {
		return screenshots;
	}

}
