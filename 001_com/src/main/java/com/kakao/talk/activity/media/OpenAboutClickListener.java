/*
 * On click, opens the AboutKakaoStory activity from the profile image gallery.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.view.View;

final class OpenAboutClickListener implements View.OnClickListener {
    final ProfileImageGalleryActivity galleryActivity;

    OpenAboutClickListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onClick(View view) {
        // The intent's context comes from the gallery's activity field, not the listener.
        this.galleryActivity.startActivity(new Intent(this.galleryActivity.activity, AboutKakaoStory.class));
    }
}
