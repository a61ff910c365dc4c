/*
 * Dispatches CallSoundManager play and stop messages on a given looper, normally the task-queue
 * thread's.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

final class RingtoneHandler extends Handler {
    final CallSoundManager owner;

    RingtoneHandler(CallSoundManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    /**
     * what 0 plays the SoundEvent in obj, but ringback only while VoIP is CONNECTING; what 1 stops
     * playback.
     */
    @Override
    public final void handleMessage(Message msg) {
        SoundEvent event = (SoundEvent)msg.obj;
        if (msg.what == 0) {
            if (event != SoundEvent.MVOIP_RINGBACKTONE) {
                owner.playEvent(event);
            } else if (VoxManager.getInstance().getVoipStatus() == VoxCallState.CONNECTING) {
                owner.playEvent(event);
            }
        } else if (msg.what == 1) { // stop
            owner.stopMediaPlayer();
        }
    }
}
