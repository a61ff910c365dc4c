/*
 * Response handler for changing profile visibility. The new flag is stored and the check state
 * updated only after the server reports success. A failed request leaves both untouched.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ProfileVisibilityRequestHandler extends ApiResponseHandler {
    final boolean enabled;
    final ProfileActivity activity;

    ProfileVisibilityRequestHandler(ProfileActivity profileActivity, boolean enabled) {
        super(true);
        this.activity = profileActivity;
        this.enabled = enabled;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.activity.database.setProfileVisible(this.enabled);
        this.activity.profileHolder.setCheckedDeferred(this.enabled);
        return true;
    }
}
