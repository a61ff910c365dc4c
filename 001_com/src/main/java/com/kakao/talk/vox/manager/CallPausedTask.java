/*
 * Logs the native call-paused event together with the manager's current VoIP status; it changes no
 * state, runs no state step and sends no message.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

final class CallPausedTask implements Runnable {
    final VoxCallStatusListener manager;

    CallPausedTask(VoxCallStatusListener manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        VoxDebugLog.log("OnCallPaused()");
        Logger.verbose(LogCategory.VOX, "[Call Status Listener] OnCallPaused() : %s", this.manager.manager.voipStatus);
    }
}
