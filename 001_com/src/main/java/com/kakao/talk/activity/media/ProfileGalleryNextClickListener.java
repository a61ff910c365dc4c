/*
 * Advances the profile gallery one page, stopping at the last index.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class ProfileGalleryNextClickListener implements View.OnClickListener {
    final ProfileImageGalleryActivity galleryActivity;

    ProfileGalleryNextClickListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onClick(View view) {
        // The index is clamped to count - 1. With count 5, index 4 stays 4 and index 2 becomes 3.
        this.galleryActivity.currentIndex = this.galleryActivity.currentIndex + 1 >= this.galleryActivity.count ? this.galleryActivity.count - 1 : this.galleryActivity.currentIndex + 1;
        this.galleryActivity.viewPager.setCurrentItem(this.galleryActivity.currentIndex);
    }
}
