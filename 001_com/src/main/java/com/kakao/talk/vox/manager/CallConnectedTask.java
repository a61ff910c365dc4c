/*
 * Handles the native call-connected event on the manager reached through the listener. It stores
 * the new call info and, when the call was still being joined or placed, plays a sound, applies
 * the audio settings and routes audio. It then runs the query state and the calling state in that
 * order. After that it moves the status to CONNECTED and notifies the event handler. A failure in
 * either state stops whichever state is current and skips the status change.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.vox.jni.VCallInfo;

final class CallConnectedTask implements Runnable {
    final VCallInfo callInfo;
    final VoxCallStatusListener manager;

    CallConnectedTask(VoxCallStatusListener manager, VCallInfo callInfo) {
        this.manager = manager;
        this.callInfo = callInfo;
    }

    @Override
    public final void run() {
        Logger.verbose(LogCategory.VOX, "[Call Status Listener] OnCallConnected : %s, %s)", this.callInfo.encodeToString(), this.manager.manager.voipStatus);
        // Stored before any state runs, so vssQueryState and callingState both see the connected
        // call's info.
        this.manager.manager.callInfo = this.callInfo;
        // Audio setup runs only from ASK_JOIN or CONNECTING, and only when an audio router exists;
        // any other status goes straight to the state steps.
        if ((this.manager.manager.voipStatus == VoxCallState.ASK_JOIN || this.manager.manager.voipStatus == VoxCallState.CONNECTING) && this.manager.manager.audioRouter != null) {
            VoxManager.playSound(1, null);
            int duration = VoxPreferences.getInstance().getDuration();
            // A stored value of -1 leaves property 25 untouched; any other value is passed as its
            // decimal string, e.g. 3 becomes "3".
            if (duration != -1) {
                Logger.verbose(LogCategory.VOX, "using user setting mode " + duration);
                this.manager.manager.voxCore.SetAudioProperty_VoxMediaEngine(25, Integer.toString(duration));
            }
            this.manager.manager.audioRouter.applyRoute(this.manager.manager.context);
            // With a pending mute, the router is reset right after the route is applied, so these
            // two calls must keep this order.
            if (this.manager.manager.pendingMute) {
                this.manager.manager.audioRouter.reset();
            }
        }
        try {
            // currentState is assigned before each execute, so the catch stops the state that
            // actually threw; a failure in vssQueryState means callingState never runs.
            this.manager.manager.currentState = this.manager.manager.vssQueryState;
            this.manager.manager.currentState.execute();
            this.manager.manager.currentState = this.manager.manager.callingState;
            this.manager.manager.currentState.execute();
        } catch (Exception e) {
            this.manager.manager.currentState.stop();
            return;
        }
        // UPDATE only changes the status. CONNECTING also plays sound 1 and sends message 11.
        // DISCONNECTING keeps its status and sends nothing. Any other status changes to CONNECTED
        // and sends message 11.
        if (this.manager.manager.voipStatus == VoxCallState.UPDATE) {
            VoxManager.updateStatus(this.manager.manager, VoxCallState.CONNECTED);
        } else if (this.manager.manager.voipStatus == VoxCallState.CONNECTING) {
            VoxManager.updateStatus(this.manager.manager, VoxCallState.CONNECTED);
            VoxManager.playSound(1, null);
            this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(11));
        } else if (this.manager.manager.voipStatus != VoxCallState.DISCONNECTING) {
            VoxManager.updateStatus(this.manager.manager, VoxCallState.CONNECTED);
            this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(11));
        }
        // Mic gain is reapplied only when the compatibility layer reports pinch-zoom support.
        if (BaseCompatibility.getInstance().supportsPinchZoom()) {
            this.manager.manager.applyMicGain(this.manager.manager.context);
        }
    }
}
