package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.FileUtils;

import org.apache.commons.lang3.StringUtils;

final class ProfileUpdateRequestHandler extends ApiResponseHandler {
    final String target;
    final ProfileActivity activity;

    ProfileUpdateRequestHandler(ProfileActivity profileActivity, String str) {
        this.activity = profileActivity;
        this.target = str;
    }

    @Override
    public final void onResponse(ReadableObject readableObject) {
        FileUtils.deleteFile(this.target);
        this.activity.dialogHelper.dismissProgress();
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject object = ((ReadableObject) responseParser).getObject(Constants.PROFILE);
        String string = object.getString(Constants.PROFILE_IMAGE_URL);
        String string2 = object.getString(Constants.FULL_PROFILE_IMAGE_URL);
        if (StringUtils.isEmpty(string) || StringUtils.isEmpty(string2)) {
            return false;
        }
        this.activity.database.setProfileImageUrl(string);
        this.activity.database.setFullProfileImageUrl(string2);
        this.activity.profileHolder.refresh(new ProfileHideProgressRunnable(this));
        FileUtils.deleteFile(this.target);
        return true;
    }
}
