/*
 * Response handler for the profile-name update. Only on success does it store the new name
 * locally, report RESULT_OK and close the activity.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class EditProfileNameSaveTask extends ApiResponseHandler {
    final String name;
    final EditProfileNameActivity activity;

    EditProfileNameSaveTask(final EditProfileNameActivity activity, final String name) {
        super(true);
        this.activity = activity;
        this.name = name;
    }

    /**
     * The name saved is the one captured at construction, not the field's current text.
     */
    @Override public boolean onSuccess(final ResponseParser responseParser) {
        this.activity.database.setNickname(this.name);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        return true;
    }
}
