/*
 * Handles the server's answer to phone verification by its result code, and releases the
 * fragment's submit lock whenever the progress dialog is dismissed. Success and SuccessSameUser
 * either set the stored step to TermsDone or open the terms agreement screen.
 * SuccessWithDeviceChanged shows an alert that runs ProceedAuthTask. Any other code does nothing
 * here.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class PhoneVerificationResultHandler extends ApiResponseHandler {
    final PhoneVerificationFragment fragment;

    PhoneVerificationResultHandler(PhoneVerificationFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final boolean onResult(int error, ResponseParser body) {
        switch (ResultCode.fromCode(error)) {
            case Success:
            case SuccessSameUser:
                // The branch depends on matchesServerUrl applied to the stored encrypted password;
                // when it is true, the terms screen is skipped.
                if(this.fragment.settings.matchesServerUrl(this.fragment.settings.getEncryptedPassword())) {
                    this.fragment.dialogHelper.showMessageWithOptions(R.string.label_for_retry, false, null);
                    this.fragment.settings.setConnectionState(RegistrationStep.TermsDone);
                    this.fragment.subscribeAccountEvents();
                } else {
                    this.fragment.authenticatorActivity.showFragment(TermsAgreementFragment.newInstance());
                }
                break;
            case SuccessWithDeviceChanged:
                NotificationHelper.showAlertWithCallback(R.string.exception_notification_reregistration, new ProceedAuthTask(this));
                break;
            default:
        }

        // Returns true for every code, including those with no case.
        return true;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        this.fragment.releaseSubmitLock();
    }
}
