package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;

/**
 * On click, shows message 1 and then opens age authentication for the gallery's userId.
 */
final class ProfileShareClickListener implements View.OnClickListener {
    final ProfileImageGalleryActivity galleryActivity;

    ProfileShareClickListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onClick(View view) {
        this.galleryActivity.showMessage(1);
        ActivityNavigator.openAgeAuthentication(this.galleryActivity.activity, String.valueOf(this.galleryActivity.userId));
    }
}
