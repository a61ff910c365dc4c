package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.application.GlobalApplication;

/**
 * Play button of the video recorder (RecordActivity) and of a chat media item (ChatMediaFragment).
 * For the recorder it starts playback if a player exists, then hides and disables the play button;
 * for the chat media item the play action runs 500 ms after the tap, through DelayedPlayRunnable.
 */
final class PlayButtonClickListener implements android.view.View.OnClickListener {
    final RecordActivity recordActivity;
    final ChatMediaFragment fragment;

    PlayButtonClickListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
        this.fragment = null;
    }

    PlayButtonClickListener(ChatMediaFragment fragment) {
        this.recordActivity = null;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment != null) {
            GlobalApplication.getInstance2().getHandler().postDelayed(new DelayedPlayRunnable(this), 500);
            return;
        }
        if (this.recordActivity.player != null) {
            this.recordActivity.player.start();
        }
        // 4 is View.INVISIBLE, so the button keeps its layout space. Disabling it blocks a second
        // start.
        this.recordActivity.playButton.setVisibility(View.INVISIBLE);
        this.recordActivity.playButton.setEnabled(false);
    }
}
