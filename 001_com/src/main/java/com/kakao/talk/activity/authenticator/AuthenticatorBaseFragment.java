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
import b.a.a.b.h;

/**
 * Base for the authenticator screens. It provides the host activity, the submit lock and
 * cookie-based signup.
 */
public class AuthenticatorBaseFragment extends BaseDialogFragment {
	protected LocoConfigLoader accountManager;
	protected AbstractAuthenticatorActivity authenticatorActivity;
	private boolean submitLocked;

	/**
	 * Starts signup with a cached cookie token when the response allows cookies. Otherwise it may
	 * open account settings for signup.
	 */
	public final void proceedWithCookie(ReadableObject json) {
		Exception e;
		boolean optBoolean = json.optBoolean(Constants.requireSignup, false);
		boolean optBoolean2 = json.optBoolean(Constants.forceLogin, false);
		String str = null;
		String str2 = null;
		// The cookie cache is read only when useCookie is true. A missing entry or token leaves
		// str null.
		if (json.optBoolean(Constants.useCookie, false)) {
			JSONObject load = CookieCache.load("KakaoCookie_com.kakao.talk");
			if (load != null) {
				try {
					str = load.getString(Constants.cookieToken);
					try {
						// If the account is missing after the token was read, str2 stays null, and
						// signup still starts with the token.
						str2 = load.getString(Constants.cookieAccount);
					} catch (JSONException e2) {
						e = e2;
						Logger.error(e);
					}
				} catch (JSONException e3) {
					e = e3;
					Logger.error(e);
				}
			}
		}
		if (str != null) {
			ActivityNavigator.startSignup(this.activity, str, str2, optBoolean2);
		} else if (optBoolean && h.a((CharSequence) json.optString(Constants.errorMessage, null))) {
			ActivityNavigator.openAccountSettingsForSignup(this.activity, optBoolean2);
		}
	}

	/**
	 * Allows one submit at a time. It returns false, without blocking, while another submit holds
	 * the lock.
	 */
	public final boolean acquireSubmitLock() {
		boolean z;
		// Check and set happen under the same monitor as the release, so two taps cannot both get
		// true.
		synchronized (this) {
			if (this.submitLocked) {
				Logger.error("already locked sumbit");
				z = false;
			} else {
				this.submitLocked = true;
				z = true;
			}
		}
		return z;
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
		// The host must be an AbstractAuthenticatorActivity, otherwise this cast throws
		// ClassCastException.
		this.authenticatorActivity = (AbstractAuthenticatorActivity) getActivity();
		this.accountManager = LocoConfigLoader.getInstance();
	}
}
