/*
 * Reacts to page changes in the chat room media gallery. When the selected page is a photo whose
 * download ended badly, it logs the status and shows an alert. It then always refreshes the
 * gallery's counter, caption and arrows for the new page. The pager adapter, fragments and update
 * methods all belong to the gallery activity.
 */
package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.NotificationHelper;

/**
 * On page change, warns about a photo whose download failed and then updates the counter,
 * caption and arrows.
 */
final class ChatRoomMediaPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatRoomMediaGalleryActivity galleryActivity;

    ChatRoomMediaPageChangeListener(ChatRoomMediaGalleryActivity chatRoomMediaGalleryActivity) {
        this.galleryActivity = chatRoomMediaGalleryActivity;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageSelected(int position) {
        ImagePageFragment imagePageFragment = null;
        // A fragment is only fetched for photo pages. A null adapter or a non-photo page leaves it
        // null, so no alert is shown but the UI updates still run.
        if (!(this.galleryActivity.pagerAdapter == null || ((MediaGalleryPagerAdapter) this.galleryActivity.pagerAdapter).getMediaType(position) != MessageType.Photo)) {
            imagePageFragment = (ImagePageFragment) this.galleryActivity.pagerAdapter.getItem(position);
        }
        // Only complain about failed downloads, not 200 OK or 206 Partial Content.
        if (!(imagePageFragment == null || imagePageFragment.mediaInfo == null || imagePageFragment.mediaInfo.statusCode == 200 || imagePageFragment.mediaInfo.statusCode == 206)) {
            Logger.info("==== %s", new Object[]{Integer.valueOf(imagePageFragment.mediaInfo.statusCode)});
            // A 404 gets the missing-file message. Any other failing code, for example 500, gets
            // the generic media download error.
            if (imagePageFragment.mediaInfo.statusCode == 404) {
                NotificationHelper.showAlert(R.string.error_message_for_missing_file);
            } else {
                NotificationHelper.showAlert(R.string.error_message_for_media_download);
            }
        }
        // These updates run on every selection, whether or not an alert was shown.
        this.galleryActivity.updateCounter(position);
        this.galleryActivity.updateCaption(position);
        this.galleryActivity.updateArrows();
    }
}
