/*
 * Completion listener that releases the media player as soon as playback ends, so its resources
 * are freed without waiting for the dialog to close.
 */
package com.kakao.talk.activity.setting;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ReleasePlayerListener implements OnCompletionListener {
    final NotificationSoundDialog dialog;

    ReleasePlayerListener(NotificationSoundDialog notificationSoundDialog) {
        this.dialog = notificationSoundDialog;
    }

    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
