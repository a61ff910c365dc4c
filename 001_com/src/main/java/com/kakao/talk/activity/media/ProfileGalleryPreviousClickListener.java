/*
 * Moves the profile gallery back one page, stopping at index 0.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class ProfileGalleryPreviousClickListener implements View.OnClickListener {
    final ProfileImageGalleryActivity galleryActivity;

    ProfileGalleryPreviousClickListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onClick(View view) {
        // The index is clamped at 0. Index 0 stays 0 and index 3 becomes 2.
        this.galleryActivity.currentIndex = this.galleryActivity.currentIndex - 1 < 0 ? 0 : this.galleryActivity.currentIndex - 1;
        this.galleryActivity.viewPager.setCurrentItem(this.galleryActivity.currentIndex);
    }
}
