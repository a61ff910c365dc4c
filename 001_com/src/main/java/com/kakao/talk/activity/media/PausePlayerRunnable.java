/*
 * Pauses the recording activity's player. Any exception, such as a player in the wrong state, is
 * logged as a warning.
 */
package com.kakao.talk.activity.media;

import com.kakao.skeleton.log.Logger;

final class PausePlayerRunnable implements Runnable {
    final RecordActivity recordActivity;

    PausePlayerRunnable(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    /**
     * Errors are swallowed, so a failed pause leaves the player as it was.
     */
    public final void run() {
        try {
            this.recordActivity.player.pause();
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
}
