/*
 * Releases the call-sound player through stopMediaPlayer when playback completes.
 */
package com.kakao.talk.plusfriend;

import android.media.MediaPlayer;

final class StopOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final CallSoundManager owner;

    StopOnCompletionListener(CallSoundManager owner) {
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer mp) {
        owner.stopMediaPlayer();
    }
}
