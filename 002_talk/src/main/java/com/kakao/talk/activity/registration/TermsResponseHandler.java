/*
 * Reply handler for a terms screen request, built with the base flag set to true. Success finishes
 * the terms screen, and on finish the submit lock is released after the base handling.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class TermsResponseHandler extends ErrorReporter {
    private TermsActivity activity;

    TermsResponseHandler(TermsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        this.activity.finish();
        return false;
    }

    @Override
    protected final void onFinish(Message message) {
        super.onFinish(message);
        this.activity.releaseSubmitLock();
    }
}
