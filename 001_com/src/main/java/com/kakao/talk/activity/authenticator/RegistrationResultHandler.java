/*
 * Handles the reply to a phone number registration request, and releases the fragment's submit
 * lock when the base class dismisses progress. Success records PhoneNumberDone and shows
 * PhoneVerificationFragment. SuccessWithAuthorized runs proceedWithCookie and then finishes
 * authentication. ExceedDailyRequestLimitSMS moves on to verification only when
 * LocoConfigLoader.isLowerAlphanumeric accepts the saved device token.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RegistrationResultHandler extends ApiResponseHandler {
    final PhoneNumberFragment activity;

    RegistrationResultHandler(PhoneNumberFragment activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        // Release is tied to the progress dismissal, so a new submit is possible only after that
        // dismissal.
        super.dismissProgress(msg);
        this.activity.releaseSubmitLock();
    }

    @Override
    public final boolean shouldHandleResult(int status, ResponseParser json) {
        ReadableObject jsonObject = (ReadableObject) json;
        switch (ResultCode.fromCode(status)) {
            case Success:
                this.activity.settings.setConnectionState(RegistrationStep.PhoneNumberDone);
                this.activity.authenticatorActivity.showFragment(PhoneVerificationFragment.newInstance());
                break;
            case SuccessWithAuthorized:
                this.activity.proceedWithCookie(jsonObject);
                this.activity.authenticatorActivity.finishAuthentication();
                break;
            case ExceedDailyRequestLimitSMS:
                if (LocoConfigLoader.isLowerAlphanumeric(this.activity.settings.getDeviceToken())) {
                    this.activity.settings.setConnectionState(RegistrationStep.PhoneNumberDone);
                    this.activity.authenticatorActivity.showFragment(PhoneVerificationFragment.newInstance());
                }
                // This case returns false even when it moves on to verification; every other code
                // leaves the switch and returns true.
                return false;
        }
        return true;
    }
}
