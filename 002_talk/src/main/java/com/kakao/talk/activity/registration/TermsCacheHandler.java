package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.image.ResponseHandler;

/**
 * Keeps a terms text fetched ahead: the privacy terms, or else the service terms.
 */
final class TermsCacheHandler extends ResponseHandler {
    private TermsActivity activity;
    private boolean privacy;

    TermsCacheHandler(TermsActivity activity, boolean privacy) {
        this.activity = activity;
        this.privacy = privacy;
    }

    @Override
    public final boolean onResponse(Message message) {
        if (this.privacy) {
            this.activity.privacyTerms = (String) message.obj;
        } else {
            this.activity.serviceTerms = (String) message.obj;
        }
        return true;
    }
}
