package com.kakao.talk.appmanager;

/**
 * Test helper: begins behind the hidden cipher that guards the account id. AppSettings is given
 * its cached id, as after a sign-in; no cipher is built, replaced or passed.
 */
public final class SignedIn {
	private SignedIn() {
	}

	public static void as(long accountId) {
		AppSettings.getInstance().cachedAccountId = accountId;
	}
}
