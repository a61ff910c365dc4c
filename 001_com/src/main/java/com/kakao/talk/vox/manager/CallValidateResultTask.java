/*
 * Handles the native validate-result event. A zero code is routed by the current VoIP status to
 * message 26, 28 or 21. Any nonzero code posts message 21 with that code and then stops the
 * current state.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

final class CallValidateResultTask implements Runnable {
    final int code;
    final VoxCallStatusListener manager;

    CallValidateResultTask(VoxCallStatusListener manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public final void run() {
        VoxDebugLog.log("OnCallValidateResult(" + this.code + ")");
        Logger.debug(LogCategory.VOX, "[Call Status Listener] OnCallValidate code : %s", Integer.valueOf(this.code));
        // Only code 0 enters this block; e.g. code 5 falls through to the final message 21 and the
        // stop of the current state.
        if (this.code == 0) {
            if (this.manager.manager.voipStatus == VoxCallState.GROUPCALL_VALIDATE) {
                this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(26, Integer.valueOf(this.code)));
                return;
            } else if (this.manager.manager.voipStatus == VoxCallState.VALIDATE_ON_DISCONNECTED) {
                this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(28, Integer.valueOf(this.code)));
                return;
            } else {
                // Any other status moves to ASK_JOIN. When the timeout handler is present, it
                // receives message 21 before the event handler does.
                VoxManager.updateStatus(this.manager.manager, VoxCallState.ASK_JOIN);
                if (this.manager.manager.concurrentTimeoutHandler != null) {
                    this.manager.manager.concurrentTimeoutHandler.sendEmptyMessage(21);
                }
                this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(21, Integer.valueOf(this.code)));
                return;
            }
        }
        // Nonzero codes post the same message number as the default zero path but carry the
        // nonzero code, and only this path stops whichever state is current.
        this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(21, Integer.valueOf(this.code)));
        this.manager.manager.currentState.stop();
    }
}
