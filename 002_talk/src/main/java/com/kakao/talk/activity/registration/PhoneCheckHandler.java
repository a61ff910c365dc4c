/*
 * Handles a phone number check reply. When the status maps to VALID_PHONE_NUMBER, it replaces the
 * typed number with the one from the response. Every other status leaves the field unchanged, and
 * true is returned in all cases.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class PhoneCheckHandler extends ErrorReporter {
    private PhoneNumberFormActivity activity;

    PhoneCheckHandler(PhoneNumberFormActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onStatus(int statusCode, ApiResponse response) {
        ValidationResult phoneNumberValidationResult = ValidationResult.fromCode(statusCode);
        switch (phoneNumberValidationResult) {
            case VALID_PHONE_NUMBER:
                // 유효한 전화번호
                String phoneNumber = response.getString(PrefKeys.PHONE_NUMBER);
                this.activity.phoneNumberEditText.setText(phoneNumber);
                // The cursor index is the new text's length, so it sits after the last character;
                // for a 10-character number the index is 10.
                this.activity.phoneNumberEditText.setSelection(phoneNumber.length());
                break;
            default:
                break;
        }
        return true;
    }
}
