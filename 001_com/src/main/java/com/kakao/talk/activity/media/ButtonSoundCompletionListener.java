/*
 * Releases the button sound player once playback ends, then calls
 * RecordAudioActivity.onPlaybackCompleted with the activity held by the click listener that
 * created it.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class ButtonSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final StartRecordingClickListener parent;

    ButtonSoundCompletionListener(StartRecordingClickListener parent) {
        this.parent = parent;
    }

    public final void onCompletion(MediaPlayer mp) {
        mp.release();
        RecordAudioActivity.onPlaybackCompleted(this.parent.activity);
    }
}
