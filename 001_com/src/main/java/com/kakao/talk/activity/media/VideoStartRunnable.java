/*
 * Starts getting the video: without a path it requests a download or, when the cached flag is set,
 * loads the cached copy; with a path it closes the progress dialog and plays the video unless
 * launching is set.
 */
package com.kakao.talk.activity.media;

final class VideoStartRunnable
implements Runnable {
    final VideoViewActivity activity;

    VideoStartRunnable(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void run() {
        if (this.activity.videoPath == null) {
            if (!this.activity.cached) {
                VideoViewActivity.requestVideoDownload(this.activity);
                return;
            }
            VideoViewActivity.loadCachedVideo(this.activity);
            return;
        }
        this.activity.dialogController.dismissProgress();
        if (!this.activity.launching) {
            this.activity.playVideo();
            return;
        }
    }
}
