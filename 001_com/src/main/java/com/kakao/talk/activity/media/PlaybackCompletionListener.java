/*
 * When audio playback reaches its end, calls stopPlayer, the same routine a PlayClickListener
 * click calls.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordAudioActivity recordAudioActivity;

    PlaybackCompletionListener(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.recordAudioActivity.stopPlayer();
    }
}
