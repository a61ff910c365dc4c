package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;

/**
 * On click, shows message 1 and then opens the gallery's userId in the story app.
 */
final class ProfileShareClickListener implements View.OnClickListener {
    final ProfileImageGalleryActivity galleryActivity;

    ProfileShareClickListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onClick(View view) {
        this.galleryActivity.showMessage(1);
        ActivityNavigator.openKakaoStoryProfile(this.galleryActivity.activity, this.galleryActivity.userId);
    }
}
