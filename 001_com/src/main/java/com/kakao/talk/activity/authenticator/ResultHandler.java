/*
 * Handles the response to a resend request on the verification step. A success shows the resend
 * message and starts the countdown; other result codes change nothing here. The submit lock is
 * released whenever the progress indicator is dismissed, whatever the result.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ResultHandler extends ApiResponseHandler {
    final PhoneVerificationFragment owner;

    ResultHandler(PhoneVerificationFragment phoneVerificationFragment) {
        this.owner = phoneVerificationFragment;
    }

    @Override
    public final boolean onResult(int i, ResponseParser responseParser) {
        switch (ResultCode.fromCode(i)) {
            case Success:
                this.owner.dialogHelper.showMessageResource(R.string.text_for_resend_normal_message);
                this.owner.startCountDown();
                break;
        }
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
        this.owner.releaseSubmitLock();
    }
}
