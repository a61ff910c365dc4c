/*
 * Response handler for saving a UUID. On success, it writes the new UUID and its state into the
 * local database and closes the activity with RESULT_OK.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class EditUserUUIDSaveTask extends ApiResponseHandler {
    final String uuid;
    final EditUserUUIDActivity activity;

    EditUserUUIDSaveTask(final EditUserUUIDActivity activity, final String uuid) {
        super(true);
        this.activity = activity;
        this.uuid = uuid;
    }

    /**
     * Returning true for CannotChangeUUID keeps the base class from its generic error path; all
     * other statuses are delegated to it.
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
     * The reply is cast to ReadableObject before the status is checked, so the cast runs for every
     * result.
     */
    @Override public boolean onResponse(final int status, final ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        switch (UuidResult.fromCode(status)) {
            // This case shows the error and leaves the activity open.
            case CannotChangeUUID: {
                EditUserUUIDActivity.showUuidError();
                break;
            }
            case Success: {
                this.activity.database.setUuid(this.uuid);
                // The state comes from the reply's UUID state key and falls back to 0 when that
                // key is absent.
                this.activity.database.setUuidState(readableObject.optInt(Constants.KEY_UUID_STATE, 0));
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            }
        }
        return true;
    }
}
