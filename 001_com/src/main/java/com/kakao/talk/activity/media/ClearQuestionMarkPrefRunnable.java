/*
 * Turns off the flag for the yellow question mark in the profile gallery's activity-private
 * preferences.
 */
package com.kakao.talk.activity.media;

import android.content.SharedPreferences;

final class ClearQuestionMarkPrefRunnable implements Runnable {
    /**
     * This is always false, so each run writes false.
     */
    final boolean showQuestionMark = false;
    final ProfileImageGalleryActivity galleryActivity;

    ClearQuestionMarkPrefRunnable(ProfileImageGalleryActivity profileImageGalleryActivity) {
        this.galleryActivity = profileImageGalleryActivity;
    }

    public final void run() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = this.galleryActivity.getPreferences(0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isEnableShowYellowQuestionMark", this.showQuestionMark);
        // commit() writes synchronously on the calling thread.
        edit.commit();
    }
}
