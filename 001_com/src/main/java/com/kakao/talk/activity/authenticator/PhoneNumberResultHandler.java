/*
 * Handles the reply to a phone number lookup. It passes the whole reply to
 * PhoneNumberFragment.applyResponse, and when the status maps to VALID_PHONE_NUMBER it fills the
 * phone field with the returned number.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class PhoneNumberResultHandler extends ApiResponseHandler {
	final PhoneNumberFragment activity;

	PhoneNumberResultHandler(PhoneNumberFragment activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean shouldHandleResult(int status, ResponseParser json) {
		ReadableObject jsonObject = (ReadableObject) json;
		PhoneNumberFragment.applyResponse(this.activity, jsonObject);
		switch (PhoneNumberStatus.fromCode(status)) {
			case VALID_PHONE_NUMBER:
				// The number is kept in savedPhone, and the cursor is placed after its last
				// character; for example, an 11-character number gives selection 11.
				this.activity.savedPhone = jsonObject.getString(Constants.phoneNumber);
				this.activity.phoneEdit.setText(this.activity.savedPhone);
				this.activity.phoneEdit.setSelection(this.activity.savedPhone.length());
				break;
			default:
				break;
		}
		// Returns true for every status, including INVALID_PHONE_NUMBER and UNDEFINED.
		return true;
	}
}
