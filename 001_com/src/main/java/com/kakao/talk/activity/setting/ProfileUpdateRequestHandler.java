/*
 * Response handler for a profile image upload, where target is the path of the local file that was
 * uploaded. On success it reads the profile object and stores both image URLs. It then refreshes
 * the profile view with a callback that dismisses progress, and deletes the local file.
 */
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

    ProfileUpdateRequestHandler(ProfileActivity profileActivity, String target) {
        this.activity = profileActivity;
        this.target = target;
    }

    /**
     * This callback deletes the upload file and dismisses progress on its own, independent of
     * whether onSuccess accepts the response.
     */
    @Override
    public final void onResponse(ReadableObject readableObject) {
        FileUtils.deleteFile(this.target);
        this.activity.dialogHelper.dismissProgress();
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject object = ((ReadableObject) responseParser).getObject(Constants.PROFILE);
        String profileImageUrl = object.getString(Constants.PROFILE_IMAGE_URL);
        String fullProfileImageUrl = object.getString(Constants.FULL_PROFILE_IMAGE_URL);
        // Both URLs must be non-empty. If either is null or "", false is returned and neither URL
        // is stored; the refresh and the file deletion in this method are skipped.
        if (StringUtils.isEmpty(profileImageUrl) || StringUtils.isEmpty(fullProfileImageUrl)) {
            return false;
        }
        this.activity.database.setProfileImageUrl(profileImageUrl);
        this.activity.database.setFullProfileImageUrl(fullProfileImageUrl);
        this.activity.profileHolder.refresh(new ProfileHideProgressRunnable(this));
        FileUtils.deleteFile(this.target);
        return true;
    }
}
