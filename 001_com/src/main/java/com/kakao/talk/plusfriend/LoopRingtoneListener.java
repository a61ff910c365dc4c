/*
 * Replays the call ringtone each time it finishes, up to ten times. It posts a stop message once
 * the phone or VoIP state leaves the ringing states, or the limit is reached.
 */
package com.kakao.talk.plusfriend;

import android.media.MediaPlayer;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.appmanager.DeviceIdentifier;

final class LoopRingtoneListener implements MediaPlayer.OnCompletionListener {
    final CallSoundManager owner;

    LoopRingtoneListener(CallSoundManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Message msg;
        if (!(DeviceIdentifier.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                (VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED ||
                 VoxManager.getInstance().getVoipStatus() == VoxCallState.ASK_JOIN ||
                 VoxManager.getInstance().getVoipStatus() == VoxCallState.JOINNING))) {
            // Stop goes through the handler as message 1, so stopMediaPlayer runs on the handler's
            // thread.
            msg = Message.obtain(owner.handler, 1, null);
            owner.handler.sendMessage(msg);
            return;
        }

        // repeatCount 0 through 9 each allow a replay, giving ten replays. The eleventh completion
        // stops playback, and stopMediaPlayer then zeroes the count.
        if (owner.repeatCount < 10) {
            owner.repeatCount++;
            // The player may already have been released and nulled by a stop.
            if (owner.mediaPlayer != null) owner.mediaPlayer.start();
        } else {
            msg = Message.obtain(owner.handler, 1, null);
            owner.handler.sendMessage(msg);
        }
    }
}
