/*
 * Completes the service terms request from TermsSecondClickListener. A response closes the
 * progress dialog, stores the message text in serviceTerms so later taps use the cache, and shows
 * the terms. An error closes the progress dialog after the base handling.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.image.ResponseHandler;

final class TermsSubHandler extends ResponseHandler {
    private TermsSecondClickListener owner;

    TermsSubHandler(TermsSecondClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onResponse(Message message) {
        this.owner.activity.dialogHelper.dismissProgress();
        this.owner.activity.serviceTerms = (String) message.obj;
        TermsActivity.showTermsDialog(this.owner.activity, this.owner.activity.serviceTerms);
        return true;
    }

    @Override
    public final boolean onError(Message message) {
        super.onError(message);
        this.owner.activity.dialogHelper.dismissProgress();
        return false;
    }
}
