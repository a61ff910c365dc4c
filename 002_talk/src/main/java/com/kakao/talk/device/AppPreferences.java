package com.kakao.talk.device;

/**
 * The messenger part's settings of the user and the device, kept in the app's preference file.
 */
public class AppPreferences extends PreferenceStore {
	private static volatile AppPreferences instance;

	private AppPreferences() {
		super("KakaoTalk.perferences");
	}

	public static AppPreferences getInstance() {
		if (instance == null) {
			synchronized (AppPreferences.class) {
				if (instance == null)
					instance = new AppPreferences();
			}
		}
		return instance;
	}
}
