package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final PlayRecordingClickListener parent;

    PlaybackCompletionListener2(PlayRecordingClickListener parent) {
        this.parent = parent;
    }

    /**
     * The finished player is released before the activity is told playback completed.
     */
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
        RecordAudioActivity.onPlaybackCompleted(this.parent.activity);
    }
}
