/*
 * Holds a plus friend's profile and converts it to and from JSON. Both constructors fill the
 * fields through updateFromJson. The reply constructor then sets the friend id and stamps the
 * fetch time, which isExpired checks. getJson writes every field, including friendId and
 * fetchedAt, so the JSON constructor can rebuild an equal profile from its output.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plus friend's profile page data (requestPlusFriendProfile): phone, banners, shortcuts, theme,
 * the home's last change and its friend count. Kept in the Friend's properties as getJson, and
 * in PlusFriendCache until it expires a day after it was fetched.
 */
public final class PlusFriendProfile {
	private static final String PHONE_LABEL = "phoneLabel";
	private static final String BANNER_URLS = "bannerUrls";
	private static final String SHORTCUTS = "shortcuts";
	private static final String THEME_URL = "themeUrl";
	private static final String FRIENDS_COUNT = "friendsCount";
	private static final String FETCHED_AT = "fetchedAt";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

	private long friendId;
	private String phoneNumber;
	private String phoneLabel;
	/**
	 * Starts empty rather than null, so getJson and the getters work when the JSON has no banner
	 * or shortcut array.
	 */
	private String[] bannerUrls = new String[0];
	private ShortCut[] shortCuts = new ShortCut[0];
	private String themeUrl;
	private int homeLastModifiedAt;
	private int friendsCount;
	private long fetchedAt;

	/** From a server reply: fetched now. */
	public PlusFriendProfile(long friendId, ReadableObject response) {
		this(response.toJson());
		// Any friend id or fetch time read from the reply by the JSON constructor is replaced here
		// by the caller's id and the current time.
		this.friendId = friendId;
		this.fetchedAt = System.currentTimeMillis();
	}

	/** From stored JSON (getJson). */
	public PlusFriendProfile(JSONObject json) {
		// A missing key gives 0; a stored profile without fetchedAt therefore counts as expired at
		// once.
		friendId = JsonUtils.getLongOrZero(json, Constants.FRIEND_ID);
		fetchedAt = JsonUtils.getLongOrZero(json, FETCHED_AT);
		updateFromJson(json);
	}

	public static PlusFriendProfile parse(JSONObject json) {
		return new PlusFriendProfile(json);
	}

	/** Takes every field that the JSON holds; the others keep their values. */
	public final void updateFromJson(JSONObject json) {
		phoneNumber = JsonUtils.getStringOrDefault(json, Constants.PHONE_NUMBER, phoneNumber);
		phoneLabel = JsonUtils.getStringOrDefault(json, PHONE_LABEL, phoneLabel);
		themeUrl = JsonUtils.getStringOrDefault(json, THEME_URL, themeUrl);
		// The has check keeps the old value when the key is absent, because getIntOrZero alone
		// would reset it to 0.
		if (json.has(Constants.HOME_LAST_MODIFIED_AT)) {
			homeLastModifiedAt = JsonUtils.getIntOrZero(json, Constants.HOME_LAST_MODIFIED_AT);
		}
		if (json.has(FRIENDS_COUNT)) {
			friendsCount = JsonUtils.getIntOrZero(json, FRIENDS_COUNT);
		}
		JSONArray banners = JsonUtils.getJsonArray(json, BANNER_URLS);
		// A present array replaces the old one whole, so an empty array clears it; a missing array
		// (null here) leaves the old one in place.
		if (banners != null) {
			bannerUrls = new String[banners.length()];
			for (int i = 0; i < bannerUrls.length; i++) {
				bannerUrls[i] = JsonUtils.getStringAt(banners, i);
			}
		}
		JSONArray shortcuts = JsonUtils.getJsonArray(json, SHORTCUTS);
		if (shortcuts != null) {
			shortCuts = new ShortCut[shortcuts.length()];
			for (int i = 0; i < shortCuts.length; i++) {
				// Each element goes through the ShortCut constructor, which turns a missing type,
				// title or action into "".
				shortCuts[i] = new ShortCut(JsonUtils.getJsonObjectAt(shortcuts, i));
			}
		}
	}

	public final String getJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(Constants.FRIEND_ID, friendId);
		json.put(FETCHED_AT, fetchedAt);
		// org.json drops a key whose value is null, so a null phone number is left out and reads
		// back as null.
		json.put(Constants.PHONE_NUMBER, phoneNumber);
		json.put(PHONE_LABEL, phoneLabel);
		json.put(THEME_URL, themeUrl);
		json.put(Constants.HOME_LAST_MODIFIED_AT, homeLastModifiedAt);
		json.put(FRIENDS_COUNT, friendsCount);
		JSONArray banners = new JSONArray();
		for (String url : bannerUrls) {
			banners.put(url);
		}
		json.put(BANNER_URLS, banners);
		JSONArray shortcuts = new JSONArray();
		for (ShortCut shortCut : shortCuts) {
			shortcuts.put(shortCut.getJson());
		}
		json.put(SHORTCUTS, shortcuts);
		return json.toString();
	}

	/** A day after it was fetched (or at once for a profile never fetched). */
	public final boolean isExpired() {
		// Example: a profile fetched 25 hours ago gives 90,000,000 > 86,400,000, so it is expired;
		// a fetchedAt of 0 is always expired.
		return System.currentTimeMillis() - fetchedAt > EXPIRY_MILLIS;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getPhoneLabel() {
		return phoneLabel;
	}

	public final String[] getBannerUrls() {
		return bannerUrls;
	}

	public final ShortCut[] getShortCuts() {
		return shortCuts;
	}

	public final String getThemeUrl() {
		return themeUrl;
	}

	public final int getHomeLastModifiedAt() {
		return homeLastModifiedAt;
	}

	public final int getFriendsCount() {
		return friendsCount;
	}

	public final void logDebugInfo() {
		// Dumps the whole profile only in non-release builds.
		if (ServerHosts.nonReleaseBuild) {
			try {
				Logger.info("++ PlusFriendProfile " + getJson());
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}
}
