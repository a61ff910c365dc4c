/*
 * Response handler for the status-message update that commits locally only when the server reports
 * success.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.net.ResultCode;
import android.app.Activity;

final class EditProfileStatusMessageSaveTask extends ApiResponseHandler {
    final String statusMessage;
    final EditProfileStatusMessageActivity activity;

    EditProfileStatusMessageSaveTask(final EditProfileStatusMessageActivity activity, final String statusMessage) {
        super(true);
        this.activity = activity;
        this.statusMessage = statusMessage;
    }

    /**
     * Codes other than ResultCode.Success leave the database and activity untouched, yet true is
     * still returned, so the response counts as handled. On success, the message captured at
     * construction is saved, RESULT_OK is set and the activity closes.
     */
    @Override public boolean onResponse(final int n, final ResponseParser responseParser) {
        if (n == ResultCode.Success.getCode()) {
            this.activity.database.setStatusMessage(this.statusMessage);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
        return true;
    }
}
