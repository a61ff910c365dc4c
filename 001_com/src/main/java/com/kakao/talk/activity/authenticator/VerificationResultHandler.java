/*
 * Handles the reply to a phone number verification request and releases the submit lock when the
 * base class dismisses progress. It first passes the reply to applyResponse. For the three listed
 * statuses it then reads a title and message and copies a set of reply values into settings.
 * Finally it picks the UI: a valid or unknown number goes to confirmPhoneNumber, sometimes after a
 * confirm dialog about the saved server URL, and an invalid number shows an alert built by
 * createDialogView.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.VerificationMethod;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VerificationResultHandler extends ApiResponseHandler {
	final PhoneNumberFragment activity;
	final String phoneNumber;

	VerificationResultHandler(PhoneNumberFragment activity, String phoneNumber) {
		super(true);
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
		this.activity.releaseSubmitLock();
	}

	@Override
	public final boolean shouldHandleResult(int status, ResponseParser json) {
		String title;
		String message = null;
		ReadableObject jsonObject = (ReadableObject) json;
		PhoneNumberFragment.applyResponse(this.activity, jsonObject);

		// UNDEFINED, which any unlisted code maps to, leaves title and message null and has no
		// case in either switch.
		switch (PhoneNumberStatus.fromCode(status)) {
			case VALID_PHONE_NUMBER:
			case UNKNOWN:
			case INVALID_PHONE_NUMBER:
				title = jsonObject.getString(Constants.title);
				message = jsonObject.getString(Constants.message);
				this.activity.settings.setTemporaryCode(jsonObject.getString(Constants.temporaryCode));
				this.activity.settings.setPassword(jsonObject.getString(Constants.password));
				this.activity.settings.setRecentStickerId(jsonObject.getString(Constants.recentStickerId));
				this.activity.settings.setRecentEmoticon(jsonObject.getString(Constants.phoneNumber));
				this.activity.settings.setMaxCount(status);
				this.activity.settings.setInviteEnabled(jsonObject.optBoolean(Constants.inviteEnabled, false));
				// statusMessage is stored only when showTooltip is true; otherwise the earlier
				// value is kept.
				if (jsonObject.optBoolean(Constants.showTooltip, false)) {
					this.activity.settings.markTooltipShown();
					this.activity.settings.setStatusMessage(jsonObject.getString(Constants.statusMessage));
				}
				this.activity.settings.setAutoSyncEnabled(jsonObject.optBoolean(Constants.autoSyncEnabled, true));
				// When a key is absent, the opt readers fall back to defaults: auto sync true,
				// badge count 180, and the sms verification method.
				this.activity.settings.setBadgeCount(jsonObject.optInt(Constants.badgeCount, 180));
				this.activity.settings.setSmsMode(VerificationMethod.fromName(jsonObject.optString(Constants.verificationMethod, VerificationMethod.sms.getName())));
				break;
			default:
				title = null;
				break;
		}
		// A second switch on the same status chooses the UI, after all settings above have been
		// written.
		switch (PhoneNumberStatus.fromCode(status)) {
			case VALID_PHONE_NUMBER:
			case UNKNOWN:
				String encryptedPassword = this.activity.settings.getEncryptedPassword();
				String serverUrl = this.activity.settings.getServerUrl();
				// The dialog is skipped when either stored value is null or the two are equal; for
				// example, a null encrypted password goes straight to confirmPhoneNumber.
				if (encryptedPassword == null || serverUrl == null || encryptedPassword.equals(serverUrl)) {
					PhoneNumberFragment.confirmPhoneNumber(this.activity, title, message);
					break;
				}
				// Otherwise the server URL is formatted into the E01003 string, and confirming
				// runs RetrySubmitRunnable with the same title and message; the third argument is
				// null.
				this.activity.dialogHelper.showConfirm(String.format(this.activity.getString(R.string.E01003), new Object[]{this.activity.settings.getServerUrl()}), new RetrySubmitRunnable(this, title, message), null);
				break;
			case INVALID_PHONE_NUMBER:
				// An invalid number only shows this alert; its OK button has no listener.
				new AlertDialog.Builder(this.activity.authenticatorActivity).setView(PhoneNumberFragment.createDialogView(this.activity.authenticatorActivity, message)).setTitle(title).setPositiveButton(R.string.OK, null).show();
				break;
		}
		// Returns true for every status, UNDEFINED included.
		return true;
	}
}
