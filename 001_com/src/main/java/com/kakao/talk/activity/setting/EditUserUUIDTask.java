/*
 * Response handler created by EditUserUUIDRunnable. It reaches the activity and the requested UUID
 * through that runnable instead of holding them itself.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class EditUserUUIDTask extends ApiResponseHandler {
    final EditUserUUIDRunnable runnable;

    EditUserUUIDTask(final EditUserUUIDRunnable runnable) {
        super(true);
        this.runnable = runnable;
    }

    /**
     * CannotChangeUUID is consumed here so the base class adds no error handling of its own. Every
     * other status, including unknown ones mapped to UNDEFINED, goes to the base.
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
     * Success applies the UUID through the activity's applyUuid, and CannotChangeUUID shows the
     * error. Anything else is ignored but still reported as handled.
     */
    @Override public boolean onResponse(final int status, final ResponseParser responseParser) {
        switch (UuidResult.fromCode(status)) {
            case CannotChangeUUID: {
                EditUserUUIDActivity.showUuidError();
                break;
            }
            case Success: {
                EditUserUUIDActivity.applyUuid(this.runnable.activity, this.runnable.uuid);
                break;
            }
        }
        return true;
    }
}
