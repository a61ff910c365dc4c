/*
 * Stops the AudioPlayer when the track finishes, so the normal teardown and completion signal run.
 */
package com.kakao.talk.plusfriend;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    PlayerCompletionListener(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.stop();
    }
}
