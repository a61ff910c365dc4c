/*
 * Releases the button sound player as soon as it finishes playing.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    final PlaybackStartHandler startHandler;

    ReleasePlayerListener(PlaybackStartHandler playbackStartHandler) {
        this.startHandler = playbackStartHandler;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // After release, the player cannot be started again.
        mediaPlayer.release();
    }
}
