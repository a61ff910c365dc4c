/*
 * Success handler that clears app data and then resets settings through AppManager. The stored
 * activity is not used, and nothing runs on failure.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ResetAppDataTask extends ApiResponseHandler {
    final DeleteAccountActivity activity;

    ResetAppDataTask(final DeleteAccountActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override public boolean onSuccess(final ResponseParser responseParser) {
        AppManager.getInstance().clearAppData();
        AppManager.getInstance().resetSettings();
        return true;
    }
}
