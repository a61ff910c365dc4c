package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Response handler for the deferred UUID change.
 */
final class EditUserUUIDTask extends ApiResponseHandler {
    final EditUserUUIDRunnable runnable;

    EditUserUUIDTask(final EditUserUUIDRunnable runnable) {
        super(true);
        this.runnable = runnable;
    }

    /**
     * Consumes CannotChangeUUID so only the UUID error appears. Other codes get the base handling.
     */
    @Override public boolean handleErrorCode(final String s, final int n) {
        switch (UuidResult.fromCode(n)) {
            default: {
                return super.handleErrorCode(s, n);
            }
            case CannotChangeUUID: {
                return true;
            }
        }
    }

    /**
     * Success applies the UUID this runnable captured. Codes other than the two handled ones are
     * ignored.
     */
    @Override public boolean onResponse(final int n, final ResponseParser responseParser) {
        switch (UuidResult.fromCode(n)) {
            case CannotChangeUUID: {
                final EditUserUUIDActivity activity = this.runnable.activity;
                EditUserUUIDActivity.showUuidError();
                break;
            }
            case Success: {
                final EditUserUUIDActivity activity2 = this.runnable.activity;
                EditUserUUIDActivity.applyUuid(activity2, this.runnable.uuid);
                break;
            }
        }
        return true;
    }
}
