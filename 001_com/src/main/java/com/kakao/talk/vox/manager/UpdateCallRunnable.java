package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

final class UpdateCallRunnable implements Runnable
{
    final VoxManager manager;

    UpdateCallRunnable(VoxManager manager) {
        this.manager = manager;
    }

    /**
     * A pending update takes precedence. Otherwise askJoinState's execute runs; if that throws,
     * the state falls back to callingState and the manager's dropCall runs.
     */
    @Override
    public void run() {
        if (this.manager.updatePending) {
            this.manager.processPendingUpdate();
        } else
            try {
                this.manager.currentState = this.manager.askJoinState;
                this.manager.currentState.execute();
            } catch (Exception e) {
                this.manager.currentState = this.manager.callingState;
                Logger.debug(LogCategory.VOX, "VoxManager : updateCall() connect fail : drop_call");
                this.manager.dropCall();
            }
    }
}
