/*
 * Handles a registration reply. On success it initializes and refreshes the storage directories.
 * On completion it releases the submit lock of the activity, reached through the
 * TermsRetryRunnable's owner.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.background.StorageDirs;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class RegistrationHandler extends ErrorReporter {
    private TermsRetryRunnable request;

    RegistrationHandler(TermsRetryRunnable request) {
        super(true);
        this.request = request;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        StorageDirs.getInstance();
        StorageDirs.initialize();
        StorageDirs.getInstance().refresh();
        return true;
    }

    @Override
    protected final void onComplete(Message message) {
        super.onComplete(message);
        this.request.owner.activity.releaseSubmitLock();
    }
}
