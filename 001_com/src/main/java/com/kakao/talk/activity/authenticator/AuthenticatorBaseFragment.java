/*
 * Serves as the base for the authenticator fragments. onCreate gives each fragment the hosting
 * activity and the LocoConfigLoader singleton. It also provides a per-instance submit lock that
 * click handlers take and result handlers release, and proceedWithCookie, which reads flags from a
 * server reply and either starts signup with a cached cookie token or opens account settings for
 * signup.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Bundle;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.config.Constants;
import com.kakao.talk.crypto.CookieCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class AuthenticatorBaseFragment extends BaseDialogFragment {
	protected LocoConfigLoader accountManager;
	protected AbstractAuthenticatorActivity authenticatorActivity;
	private boolean submitLocked;

	/**
	 * A cookie token takes priority over requireSignup. Without a token, account settings open
	 * only when requireSignup is true and errorMessage is missing or empty; otherwise nothing
	 * happens. Example: useCookie false, requireSignup true and no errorMessage lead to
	 * openAccountSettingsForSignup.
	 */
	public final void proceedWithCookie(ReadableObject json) {
		boolean requireSignup = json.optBoolean(Constants.requireSignup, false);
		boolean forceLogin = json.optBoolean(Constants.forceLogin, false);
		String cookieToken = null;
		String cookieAccount = null;
		// The cookie cache is read only when useCookie is true. A missing entry or token leaves
		// cookieToken null.
		if (json.optBoolean(Constants.useCookie, false)) {
			JSONObject cookie = CookieCache.load("KakaoCookie_com.kakao.talk");
			if (cookie != null) {
				try {
					cookieToken = cookie.getString(Constants.cookieToken);
					try {
						// If the account is missing after the token was read, cookieAccount stays null, and
						// signup still starts with the token.
						cookieAccount = cookie.getString(Constants.cookieAccount);
					} catch (JSONException accountError) {
						Logger.error(accountError);
					}
				} catch (JSONException tokenError) {
					// A failed token read leaves both values null, so the method falls back to the
					// requireSignup branch.
					Logger.error(tokenError);
				}
			}
		}
		if (cookieToken != null) {
			ActivityNavigator.startSignup(this.activity, cookieToken, cookieAccount, forceLogin);
		} else if (requireSignup && StringUtils.isEmpty(json.optString(Constants.errorMessage, null))) {
			ActivityNavigator.openAccountSettingsForSignup(this.activity, forceLogin);
		}
	}

	/**
	 * Tests and sets the flag under the fragment's monitor, so two racing clicks cannot both get
	 * true. The caller that gets true must later call releaseSubmitLock, or every later submit is
	 * refused.
	 */
	public final boolean acquireSubmitLock() {
		boolean acquired;
		synchronized (this) {
			if (this.submitLocked) {
				Logger.error("already locked sumbit");
				acquired = false;
			} else {
				this.submitLocked = true;
				acquired = true;
			}
		}
		return acquired;
	}

	public final void releaseSubmitLock() {
		synchronized (this) {
			Logger.debug("releaseSubmitLock");
			this.submitLocked = false;
		}
	}

	public final void subscribeAccountEvents() {
		LocoConfigLoader.getInstance().requestAccountSync(new AuthResultHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be an AbstractAuthenticatorActivity; any other host throws
		// ClassCastException here.
		this.authenticatorActivity = (AbstractAuthenticatorActivity) getActivity();
		this.accountManager = LocoConfigLoader.getInstance();
	}
}
