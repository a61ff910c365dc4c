package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager;

/**
 * Refreshes the gallery's counter, selection, arrows and info whenever a page is selected; scroll
 * events are ignored.
 */
final class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    final ProfileImageGalleryActivity galleryActivity;

    ProfilePageChangeListener(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // Counter and caption update before the arrows so the arrows reflect the new page; the
        // info for that position is refreshed last.
        this.galleryActivity.updateCounter(position);
        this.galleryActivity.updateCaption(position);
        this.galleryActivity.updateArrows();
        this.galleryActivity.updateInfo(position);
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
