/*
 * Registry of fifteen built-in ringtones, each keyed by name and holding a localized title and a
 * raw resource id. It resolves keys to playable URIs and display titles. Keys containing "content"
 * are treated as content URIs and resolved through the platform instead of the map. The default
 * key depends on whether the account is Japanese.
 */
package com.kakao.talk.appmanager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.setting.RingtoneItem;
import com.kakao.talk.application.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

@Singleton
public final class RingtoneRegistry {
	/**
	 * Static, captured when the class is first loaded; initRingtones reads titles from it.
	 */
	private static Context context = GlobalApplication.getInstance();
	private Map<String, RingtoneItem> ringtones;

	RingtoneRegistry() {
		ringtones = new HashMap<String, RingtoneItem>();
		initRingtones();
	}

	/**
	 * Returns one of the built-in keys registered by initRingtones.
	 */
	public static String getDefaultRingtoneKey() {
		if (AppSettings.getInstance().isJapaneseAccount()) {
			return "KAKAO_NS_05";
		}
		return "KAKAO_NS_01";
	}

	public static RingtoneRegistry getInstance() {
		return SingletonManager.getInstance(RingtoneRegistry.class);
	}

	public final Uri getRingtoneUri(String key) {
		Uri uri = null;
		try {
			if (key == null || key.contains("content")) {
				uri = Uri.parse(key);
			} else {
				RingtoneItem item = ringtones.get(key);
				if (item == null) {
					return null;
				}
				uri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + item.getResourceId());
			}
		} catch (Exception e) {
			Logger.error(e);
			uri = null;
		}
		return uri;
	}

	/**
	 * A null key returns null. An unknown built-in key leaves item null, so getTitle throws, and
	 * the catch returns null. Content keys ask RingtoneManager for the title.
	 */
	public final String getRingtoneTitle(String key) {
		if (key == null) {
			return null;
		}
		String title = null;
		try {
			if (!key.contains("content")) {
				RingtoneItem item = ringtones.get(key);
				title = item.getTitle();
			} else {
				Ringtone ringtone = RingtoneManager.getRingtone(GlobalApplication.getInstance(), Uri.parse(key));
				if (ringtone == null) {
					return null;
				}
				title = ringtone.getTitle(GlobalApplication.getInstance());
			}
		} catch (Exception e) {
			Logger.error(e);
			title = null;
		}
		return title;
	}

	/**
	 * Clears and rebuilds the map; calling it again rereads every title from context at that
	 * moment.
	 */
	public final void initRingtones() {
		ringtones.clear();
		ringtones.put("KAKAO_NS_01", new RingtoneItem(context.getString(R.string.title_for_ringtone1), R.raw.kakao_ns_01, "KAKAO_NS_01"));
		ringtones.put("KAKAO_NS_02", new RingtoneItem(context.getString(R.string.title_for_ringtone2), R.raw.kakao_ns_02, "KAKAO_NS_02"));
		ringtones.put("KAKAO_NS_03", new RingtoneItem(context.getString(R.string.title_for_ringtone3), R.raw.kakao_ns_03, "KAKAO_NS_03"));
		ringtones.put("KAKAO_NS_04", new RingtoneItem(context.getString(R.string.title_for_ringtone4), R.raw.kakao_ns_04, "KAKAO_NS_04"));
		ringtones.put("KAKAO_NS_05", new RingtoneItem(context.getString(R.string.title_for_ringtone5), R.raw.kakao_ns_05, "KAKAO_NS_05"));
		ringtones.put("KAKAO_NS_06", new RingtoneItem(context.getString(R.string.title_for_ringtone6), R.raw.kakao_ns_06, "KAKAO_NS_06"));
		ringtones.put("KAKAO_NS_07", new RingtoneItem(context.getString(R.string.title_for_ringtone7), R.raw.kakao_ns_07, "KAKAO_NS_07"));
		ringtones.put("KAKAO_NS_08", new RingtoneItem(context.getString(R.string.title_for_ringtone8), R.raw.kakao_ns_08, "KAKAO_NS_08"));
		ringtones.put("KAKAO_NS_09", new RingtoneItem(context.getString(R.string.title_for_ringtone9), R.raw.kakao_ns_09, "KAKAO_NS_09"));
		ringtones.put("KAKAO_NS_10", new RingtoneItem(context.getString(R.string.title_for_ringtone10), R.raw.kakao_ns_10, "KAKAO_NS_10"));
		ringtones.put("KAKAO_NS_11", new RingtoneItem(context.getString(R.string.title_for_ringtone11), R.raw.kakao_ns_11, "KAKAO_NS_11"));
		ringtones.put("KAKAO_NS_12", new RingtoneItem(context.getString(R.string.title_for_ringtone12), R.raw.kakao_ns_12, "KAKAO_NS_12"));
		ringtones.put("KAKAO_NS_13", new RingtoneItem(context.getString(R.string.title_for_ringtone13), R.raw.kakao_ns_13, "KAKAO_NS_13"));
		ringtones.put("KAKAO_NS_14", new RingtoneItem(context.getString(R.string.title_for_ringtone14), R.raw.kakao_ns_14, "KAKAO_NS_14"));
		ringtones.put("KAKAO_NS_15", new RingtoneItem(context.getString(R.string.title_for_ringtone15), R.raw.kakao_ns_15, "KAKAO_NS_15"));
	}

	public final RingtoneItem getRingtone(String key) {
		if (ringtones == null) {
			return null;
		}
		return ringtones.get(key);
	}

	/**
	 * Returns the live map, so changes made by callers affect later lookups.
	 */
	public final Map<String, RingtoneItem> getRingtones() {
		return ringtones;
	}
}
