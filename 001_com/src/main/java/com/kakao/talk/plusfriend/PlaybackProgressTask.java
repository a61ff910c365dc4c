/*
 * One tick of the playback timer: works out the whole seconds left in the track and sends them to
 * the progress handler.
 */
package com.kakao.talk.plusfriend;

import java.util.TimerTask;

import com.kakao.skeleton.log.Logger;

final class PlaybackProgressTask extends TimerTask {
    final AudioPlayer owner;

    PlaybackProgressTask(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    @Override
    public final void run() {
        try {
            // For example, a duration of 65000 ms at position 20500 ms gives 44500 / 1000 = 44
            // seconds.
            this.owner.remainingSeconds = (this.owner.player.getDuration() - this.owner.player.getCurrentPosition()) / 1000;
            if (this.owner.progressHandler != null) {
                this.owner.progressHandler.sendEmptyMessage(this.owner.remainingSeconds);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
