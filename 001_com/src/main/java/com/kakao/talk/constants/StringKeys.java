package com.kakao.talk.constants;

/**
 * Query, parameter and extra names of the game centre pages and the authenticator.
 */
public final class StringKeys {
	public static final String ACCOUNT_ID = "accountId";
	public static final String APP = "app";
	public static final String CALLBACK = "callback";
	public static final String FORWARD_INTENT = "forwardIntent";
	public static final String GAME_CENTER = "gamecenter";
	public static final String MODEL = "model";
	public static final String NOTICE_DATA = "noticeData";
	public static final String OS_VERSION = "osVersion";
	public static final String URL = "url";
	public static final String USER_ID = "userId";

	private StringKeys() {
	}
}
