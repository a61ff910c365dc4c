/*
 * A timer task that reports the player's current position to the activity's readyHandler, in
 * milliseconds, as the message's what code.
 */
package com.kakao.talk.activity.media;

import com.kakao.skeleton.log.Logger;

import java.util.TimerTask;

final class PlaybackPositionTask extends TimerTask {
    final RecordAudioActivity recordAudioActivity;

    PlaybackPositionTask(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void run() {
        try {
            // This runs on the Timer's thread, and the Handler moves the value to its own thread.
            this.recordAudioActivity.readyHandler.sendEmptyMessage(this.recordAudioActivity.player.getCurrentPosition());
        } catch (Exception e) {
            // A null or unprepared player only produces a debug log.
            Logger.debug(e);
        }
    }
}
