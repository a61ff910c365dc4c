/*
 * On any message, plays the button sound once and then always moves the audio recorder into the
 * PREVIEW state.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

final class PlaybackStartHandler extends Handler {
    final RecordAudioActivity recordAudioActivity;

    PlaybackStartHandler(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void handleMessage(Message message) {
        try {
            // The player is stored on the activity and released by ReleasePlayerListener when the
            // sound ends.
            this.recordAudioActivity.player = MediaPlayer.create(this.recordAudioActivity, R.raw.button_push);
            this.recordAudioActivity.player.setOnCompletionListener(new ReleasePlayerListener(this));
            this.recordAudioActivity.player.start();
        } catch (Exception e) {
            // If create or start fails, the player reference is cleared so other code does not use
            // a half-built player.
            this.recordAudioActivity.player = null;
            Logger.error(e);
        } finally {
            // The finally block makes the state change happen whether or not the sound played.
            this.recordAudioActivity.updateState(RecordAudioState.PREVIEW);
        }
    }
}
