/*
 * Handles the reply to a phone number registration. onStatus first stores the country ISO, country
 * code, normalized and raw phone numbers and the status code in the user settings. It then
 * branches on ValidationResult: valid or unknown numbers go on to phone authentication, and
 * invalid numbers show the server's title and message in a dialog. onComplete releases the submit
 * lock after the base completion.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class PhoneRegisterHandler extends ErrorReporter {
    final String phoneNumber;
    final String countryCode;

    final PhoneNumberFormActivity activity;

    PhoneRegisterHandler(PhoneNumberFormActivity activity, String phoneNumber, String countryCode) {
        super(true);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public final boolean onStatus(int statusCode, ApiResponse response) {
        String title = response.getString(PrefKeys.TITLE);
        String message = response.getString(PrefKeys.MESSAGE);
        // These settings are written before the branch, so the country code read back below is
        // read after this response was stored.
        activity.userSettings.setCountryIso(response.getString(PrefKeys.COUNTRY_ISO));
        activity.userSettings.setCountryCode(response.getString(PrefKeys.COUNTRY_CODE));
        activity.userSettings.setNormalizedPhoneNumber(response.getString(PrefKeys.NORMALIZED_PHONE_NUMBER));
        activity.userSettings.setPhoneNumber(response.getString(PrefKeys.PHONE_NUMBER));
        activity.userSettings.putInt(PrefKeys.PHONE_NUMBER_STATUS, statusCode);
        // Any other ValidationResult value takes no action, and true is still returned.
        switch (ValidationResult.fromCode(statusCode)) {
            case VALID_PHONE_NUMBER:
            case UNKNOWN:
                String countryCode = activity.userSettings.getCountryCode();


                String detectedCountryCode = activity.userSettings.getDetectedCountryCode();
                String countryCodeForTelCall = activity.userSettings.getTelCallCountryCode();
                // When the detected and telephone-call country codes are both known and differ, a
                // confirm dialog with the call country code comes first, and its
                // PhoneRetryRunnable makes the same requestPhoneAuth call. If either code is null
                // or they match, authentication is requested at once.
                if (detectedCountryCode != null && countryCodeForTelCall != null && !detectedCountryCode.equals(countryCodeForTelCall)) {
                    String alertMessage = String.format(activity.getString(2131296588),
                            activity.userSettings.getTelCallCountryCode());
                    activity.dialogHelper.showConfirm(alertMessage, new PhoneRetryRunnable(this, countryCode, title, message), null);
                } else {
                    // The first argument is the stored country code from the response, while
                    // this.countryCode is the one passed in when this handler was built.
                    this.activity.requestPhoneAuth(countryCode, this.phoneNumber, this.countryCode, title, message);
                }
                break;
            case INVALID_PHONE_NUMBER:
                View v = PhoneNumberFormActivity.createDialogView(this.activity.self, message);
                new AlertDialog.Builder(this.activity.self).setView(v).setTitle(title).setPositiveButton(2131296290, null).show();
                break;
        }
        return true;
    }

    @Override
    protected final void onComplete(Message message) {
        super.onComplete(message);
        activity.releaseSubmitLock();
    }
}
