/*
 * Timer task run every 500 ms while the ringtone plays. It keeps the repeat vibration in step with
 * the ringer settings, and stops everything once the phone or VoIP state leaves the ringing
 * states.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import java.util.TimerTask;

final class VibrationTimerTask extends TimerTask {
    final CallSoundManager owner;

    VibrationTimerTask(CallSoundManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (DeviceIdentifier.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                (VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED ||
                 VoxManager.getInstance().getVoipStatus() == VoxCallState.ASK_JOIN ||
                 VoxManager.getInstance().getVoipStatus() == VoxCallState.JOINNING)) {
            // shouldVibrate follows the user's ringer vibration settings; when they say no, any
            // running vibration is cancelled.
            if (owner.audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
                if (owner.repeatVibrator != null) {
                    // The flag makes only the first qualifying tick start the looping pattern;
                    // later ticks leave it running.
                    if (!owner.vibrating) {
                        owner.vibrating = true;
                        owner.repeatVibrator.vibrate(owner.repeatPattern, 1);
                    }
                }
            } else {
                owner.cancelVibration();
            }
        } else {
            // A phone call or a VoIP state change ends the ringtone, the timer and the vibration
            // together.
            owner.stopMediaPlayer();
        }
    }
}
