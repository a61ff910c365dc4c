package com.kakao.talk.activity.media;

import android.view.View;

/**
 * Starts playback if a player exists, then hides and disables the play button.
 */
final class PlayButtonClickListener implements android.view.View.OnClickListener {
    final RecordActivity recordActivity;

    PlayButtonClickListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void onClick(View view) {
        if (this.recordActivity.player != null) {
            this.recordActivity.player.start();
        }
        // 4 is View.INVISIBLE, so the button keeps its layout space. Disabling it blocks a second
        // start.
        this.recordActivity.playButton.setVisibility(4);
        this.recordActivity.playButton.setEnabled(false);
    }
}
