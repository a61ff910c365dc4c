/*
 * Runnable that hands the file held by its VideoRequestHandler to
 * VideoViewActivity.onVideoDownloaded; that handler posts it with a 500 ms delay.
 */
package com.kakao.talk.activity.media;

final class DelayedVideoStartRunnable
implements Runnable {
    final VideoRequestHandler parent;

    DelayedVideoStartRunnable(VideoRequestHandler videoRequestHandler) {
        this.parent = videoRequestHandler;
    }

    @Override
    public final void run() {
        VideoViewActivity.onVideoDownloaded(this.parent.activity, this.parent.file);
    }
}
