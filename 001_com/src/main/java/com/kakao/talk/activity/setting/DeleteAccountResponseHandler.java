/*
 * Handles the server reply to the account deletion request by dispatching on the result code.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class DeleteAccountResponseHandler extends ApiResponseHandler {
    final DeleteAccountActivity activity;

    DeleteAccountResponseHandler(final DeleteAccountActivity activity) {
        super(true);
        this.activity = activity;
    }

    /**
     * Code 0 finishes deletion in the activity. Code 500 shows the reply's message field as an
     * error. Any other code does nothing here. True is returned in every case, so the response
     * always counts as handled.
     */
    @Override public boolean onResponse(final int n, final ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        switch (n) {
            case 0: {
                DeleteAccountActivity.finishAccountDeletion(this.activity);
                break;
            }
            case 500: {
                DeleteAccountActivity.showError(this.activity, readableObject.getString(Constants.KEY_MESSAGE));
                break;
            }
        }
        return true;
    }
}
