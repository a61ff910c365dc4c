/*
 * Timer task that, each time it fires, stores the seconds of media left in the player and posts
 * that number to the play handler.
 */
package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    private AudioPlayer audioPlayer;

    CountdownTask(AudioPlayer audio) {
        audioPlayer = audio;
    }

    @Override
    public final void run() {
        try {
            // Integer division truncates, so a duration of 65400 ms at position 3000 ms gives 62.
            audioPlayer.position = (audioPlayer.mediaPlayer.getDuration() - audioPlayer.mediaPlayer.getCurrentPosition()) / 1000;

            if (audioPlayer.playHandler != null) {
                audioPlayer.playHandler.sendEmptyMessage(audioPlayer.position);
            }

        } catch (Exception e) {
            Logger.debugStack(e);
        }
    }
}
