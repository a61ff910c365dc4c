/*
 * Resets the profile gallery's share button to its normal drawable.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.R;

final class ProfileImageResetRunnable implements Runnable {
    final ProfileImageGalleryActivity galleryActivity;

    ProfileImageResetRunnable(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void run() {
        // The button's image is replaced, not its enabled state.
        this.galleryActivity.shareButton.setImageResource(R.drawable.profile_share_new_normal);
    }
}
