package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;
import com.kakao.vox.jni.VCallInfo;

final class CallResumedTask implements Runnable {
    final VCallInfo callInfo;
    final VoxCallStatusListener manager;

    CallResumedTask(VoxCallStatusListener manager, VCallInfo callInfo) {
        this.manager = manager;
        this.callInfo = callInfo;
    }

    @Override
    public final void run() {
        VoxDebugLog.log("OnCallResumed()");
        Logger.verbose(LogCategory.VOX, "[Call Status Listener] OnCallResumed() : %s, %s", this.callInfo.encodeToString(), this.manager.manager.voipStatus);
        // callingState is made current before execute, so the catch stops that state and not
        // whichever state was current before.
        this.manager.manager.currentState = this.manager.manager.callingState;
        try {
            this.manager.manager.currentState.execute();
        } catch (Exception e) {
            this.manager.manager.currentState.stop();
            return;
        }
        // Message 24 is sent only when execute succeeded.
        this.manager.manager.eventHandler.sendMessage(this.manager.manager.eventHandler.obtainMessage(24));
    }
}
