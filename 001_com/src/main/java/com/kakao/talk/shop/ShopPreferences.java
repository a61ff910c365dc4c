/*
 * Cached key-value store for shop state, kept as a lazily created singleton. getInstance uses
 * double-checked locking on a volatile field and registers each new instance with the application
 * as a disposable. run clears the field, so the next getInstance builds and registers a fresh one.
 * Readers supply defaults: the payment terms count as not agreed and the enabled flag as false
 * until written, and the timestamp reads 0.
 */
package com.kakao.talk.shop;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

public class ShopPreferences extends CachedPreferences implements Action {

	private static final String PAYMENT_TERMS_AGREED = "paymentTermsAgreed";

	private static volatile ShopPreferences instance;

	public static ShopPreferences getInstance() {
		if (instance == null) {
			synchronized (ShopPreferences.class) {
				if (instance == null) {
					instance = new ShopPreferences();
					GlobalApplication.getInstance().addDisposable(instance);
				} else {
					return instance;
				}
			}
		}
		return instance;
	}

	@Override
	public final void run() {
		instance = null;
	}

	public ShopPreferences() {
		super("KakaoTalk.shop.perferences");
	}

	public final void setTimestamp(long timestamp) {
		put(Constants.KEY_TIMESTAMP, timestamp);
	}

	public final void setEnabled(boolean newBadge) {
		put(Constants.KEY_ENABLED, newBadge);
	}

	public final void setPrimaryValue(String newIconV4) {
		put(Constants.KEY_PRIMARY_VALUE, newIconV4);
	}

	public final void clearFlagA() {
		put(Constants.KEY_FLAG_A, false);
	}

	public final void setSecondaryValue(String updateIconV4) {
		put(Constants.KEY_SECONDARY_VALUE, updateIconV4);
	}

	public final void clearFlagB() {
		put(Constants.KEY_FLAG_B, false);
	}

	/** The user agreed to the payment terms (wallet page). */
	public final void setPaymentTermsAgreed() {
		put(PAYMENT_TERMS_AGREED, true);
	}

	/** True until the user has agreed to the payment terms. */
	public final boolean needsTermsAgreement() {
		// Negated so that an unset key, read with default false, reports that agreement is still
		// needed.
		return !getBoolean(PAYMENT_TERMS_AGREED, false);
	}

	public final boolean isEnabled() {
		return getBoolean(Constants.KEY_ENABLED, false);
	}

	public final long getTimestamp() {
		return getLong(Constants.KEY_TIMESTAMP, 0L);
	}
}
