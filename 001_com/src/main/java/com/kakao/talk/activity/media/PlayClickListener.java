/*
 * A click in the audio recorder only calls the activity's stopPlayer, which decides what changes.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class PlayClickListener implements android.view.View.OnClickListener {
    final RecordAudioActivity recordAudioActivity;

    PlayClickListener(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void onClick(View view) {
        this.recordAudioActivity.stopPlayer();
    }
}
