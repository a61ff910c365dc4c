/*
 * Reports the downloaded image's size to the image viewer once the delay posted by the download
 * handler has passed.
 */
package com.kakao.talk.activity.media;

final class DelayedLengthRunnable implements Runnable {
    final ImageViewActivityHandler activityHandler;

    DelayedLengthRunnable(ImageViewActivityHandler imageViewActivityHandler) {
        this.activityHandler = imageViewActivityHandler;
    }

    public final void run() {
        // The file length is read when this runs, not when it was posted.
        this.activityHandler.imageViewActivity.onDownloadFinished(this.activityHandler.imageViewActivity.imageFile.length());
    }
}
