/*
 * Once the ringtone player is prepared, it starts a timer that runs VibrationTimerTask every 500
 * ms, beginning immediately.
 */
package com.kakao.talk.plusfriend;

import android.media.MediaPlayer;

import java.util.Timer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final CallSoundManager owner;

    StartOnPreparedListener(CallSoundManager owner) {
        this.owner = owner;
    }

    public final void onPrepared(MediaPlayer mp) {
        // Cancelling first ensures an older timer or vibration does not keep running alongside the
        // new one.
        owner.cancelTimers();
        owner.cancelVibration();

        owner.vibrateTask = new VibrationTimerTask(owner);
        owner.vibrateTimer = new Timer();
        owner.vibrateTimer.schedule(owner.vibrateTask, 0, 500); // 500ms
    }
}
