/*
 * Receives call-status callbacks from the native VoxCore layer and relays them to the manager.
 * Updates, validate results, resume, pause, connect and disconnect are wrapped in tasks posted to
 * the manager's main handler. Make-success, error, hold and reconnect send messages straight to
 * the event handler from the calling thread. The make-success callback also stores the new call id
 * on the manager and, while the status is CONNECTING, plays the ringback tone.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.plusfriend.SoundEvent;
import com.kakao.talk.vox.VoxDebugLog;
import com.kakao.vox.jni.BuddyStatus;
import com.kakao.vox.jni.IVCallStatusListener;
import com.kakao.vox.jni.VCallInfo;

import java.util.List;

final class VoxCallStatusListener implements IVCallStatusListener
{
    final VoxManager manager;

    VoxCallStatusListener(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void OnCallUpdated(final VCallInfo callInfo) {
        manager.mainHandler.post(new CallUpdatedTask(this));
    }

    @Override
    public final void OnCallMakeSuccess(final String csId, final String callId) {
        VoxDebugLog.log("OnCallConnected()");
        // The log prints the manager's previous call id, because the new value is only stored
        // below.
        Logger.info(LogCategory.VOX, "[Call Status Listener] Call Make Success: [csId:%s],[callId:%s],%s", csId, this.manager.callId, (Object)this.manager.voipStatus);
        if (this.manager.voipStatus == VoxCallState.CONNECTING) {
            VoxManager.playSound(0, SoundEvent.MVOIP_RINGBACKTONE);
        }
        this.manager.callId = callId;
        // Message 12 is sent after callId is stored, so its handler can read the new id from the
        // manager.
        this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(12));
    }

    @Override
    public final void OnCallValidateResult(final int result) {
        manager.mainHandler.post(new CallValidateResultTask(this, result));
    }

    @Override
    public final void OnCallResumed(final VCallInfo call) {
        manager.mainHandler.post(new CallResumedTask(this, call));
    }

    @Override
    public final void OnCallPaused() {
        manager.mainHandler.post(new CallPausedTask(this));
    }

    @Override
    public final void OnCallError(final int code, final String description) {
        VoxDebugLog.log("OnCallError(" + code + ")");
        Logger.error(LogCategory.VOX, "[Call Status Listener] OnCallError()");
        // The int code is boxed as the object of message 16, and the description is not forwarded.
        this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(16, (Object)code));
    }

    @Override
    public final void OnCallConnected(final VCallInfo call) {
        manager.mainHandler.post(new CallConnectedTask(this, call));
    }

    @Override
    public final void OnCallHold(final boolean isHold) {
        VoxDebugLog.log("OnCallHold(" + isHold + ")");
        Logger.info(LogCategory.VOX, "[Call Status Listener] OnCallHold()");
        // The hold flag is only logged; message 15 carries no argument, so its handler cannot tell
        // hold from release through it.
        this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(15));
    }

    @Override
    public final void OnCallReconnected() {
        VoxDebugLog.log("OnCallReconnected()");
        Logger.info(LogCategory.VOX, "[Call Status Listener] OnCallReconnected()");
        this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(14));
    }

    @Override
    public final void OnCallDisconnected(final int code, final List<BuddyStatus> list) {
        manager.mainHandler.post(new CallDisconnectedTask(this, code, list));
    }
}
