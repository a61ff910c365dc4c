/*
 * Handles the native call-updated event by running the query state and then the calling state on
 * the listener's manager. It reports the outcome to the event handler: message 13 when both
 * succeed, message 18 when either throws.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

final class CallUpdatedTask implements Runnable {
    final VoxCallStatusListener manager;

    CallUpdatedTask(VoxCallStatusListener manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        VoxDebugLog.log("OnCallUpdated()");
        Logger.verbose(LogCategory.VOX, "[Call Status Listener] OnCallUpdated()");
        try {
            this.manager.manager.currentState = this.manager.manager.vssQueryState;
            this.manager.manager.currentState.execute();
            this.manager.manager.currentState = this.manager.manager.callingState;
            this.manager.manager.currentState.execute();
        } catch (Exception e) {
            // A failure here does not stop the current state the way the connected handler does;
            // it only posts message 18.
            this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(18));
            return;
        }
        this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(13));
    }
}
