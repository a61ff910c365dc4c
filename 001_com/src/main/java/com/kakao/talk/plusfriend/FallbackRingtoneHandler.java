/*
 * Fallback play/stop dispatcher for CallSoundManager. Its looper comes from the thread that
 * constructs it, because no looper is passed in.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

/**
 * This handler is used when the handler thread can not be prepared.
 */
final class FallbackRingtoneHandler extends Handler {
    final CallSoundManager owner;

    FallbackRingtoneHandler(CallSoundManager owner) {
        this.owner = owner;
    }

    /**
     * what 0 plays the SoundEvent in obj, but ringback only while VoIP is CONNECTING. what 1 stops
     * playback; other codes are ignored.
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
