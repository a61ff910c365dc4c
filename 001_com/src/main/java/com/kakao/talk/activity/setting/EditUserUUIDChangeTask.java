/*
 * Response handler for a UUID change request that maps the numeric status through UuidResult.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class EditUserUUIDChangeTask extends ApiResponseHandler {
    final String message;
    final EditUserUUIDActivity activity;

    EditUserUUIDChangeTask(final EditUserUUIDActivity activity, final String message) {
        super(true);
        this.activity = activity;
        this.message = message;
    }

    /**
     * Returning true for CannotChangeUUID keeps the base class from its generic error handling for
     * that code. Every other status, including codes that map to UNDEFINED, falls through to the
     * base implementation.
     */
    @Override public boolean handleErrorCode(final String message, final int status) {
        switch (UuidResult.fromCode(status)) {
            default: {
                return super.handleErrorCode(message, status);
            }
            case CannotChangeUUID: {
                return true;
            }
        }
    }

    /**
     * Success passes the requested value to the activity's updateUuid, and CannotChangeUUID shows
     * the UUID error. Other results are ignored but still reported as handled.
     */
    @Override public boolean onResponse(final int status, final ResponseParser responseParser) {
        switch (UuidResult.fromCode(status)) {
            case CannotChangeUUID: {
                EditUserUUIDActivity.showUuidError();
                break;
            }
            case Success: {
                EditUserUUIDActivity.updateUuid(this.activity, this.message);
                break;
            }
        }
        return true;
    }
}
