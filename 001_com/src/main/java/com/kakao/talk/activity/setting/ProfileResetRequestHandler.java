/*
 * Response handler for resetting the profile image. On success it clears the stored profile image
 * in the database. It then refreshes the profile view without a completion callback.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ProfileResetRequestHandler extends ApiResponseHandler {
    final ProfileActivity activity;

    ProfileResetRequestHandler(ProfileActivity profileActivity) {
        super(true);
        this.activity = profileActivity;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.activity.database.clearProfileImage();
        this.activity.profileHolder.refresh(null);
        return true;
    }
}
