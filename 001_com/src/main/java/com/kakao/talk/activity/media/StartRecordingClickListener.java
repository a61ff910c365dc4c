/*
 * On click, shows the record progress bar and plays the button sound;
 * ButtonSoundCompletionListener releases the player and continues in the activity when the sound
 * ends.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

final class StartRecordingClickListener implements View.OnClickListener {
    final RecordAudioActivity activity;

    StartRecordingClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The starting flag drops repeated clicks while a start is under way; it is cleared here
        // when the sound cannot be created or played, so a later click can try again.
        if (!this.activity.starting) {
            this.activity.recordProgress.setVisibility(View.VISIBLE);
            this.activity.starting = true;
            try {
                this.activity.player = MediaPlayer.create(this.activity, R.raw.button_push);
                this.activity.player.setOnCompletionListener(new ButtonSoundCompletionListener(this));
                this.activity.player.start();
                return;
            }
            catch (Exception e) {
                Logger.logException(e);
                this.activity.starting = false;
                return;
            }
        }
    }
}
