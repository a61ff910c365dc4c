/*
 * Click listener that plays the video through VideoViewActivity.playVideo, but only while the
 * activity's launching flag is set; otherwise the click does nothing.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class VideoControlClickListener
implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoControlClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.launching) {
            this.activity.playVideo();
        }
    }
}
