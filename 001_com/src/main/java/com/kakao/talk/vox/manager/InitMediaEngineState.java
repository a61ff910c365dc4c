/*
 * Initializes the native media engine if it is not already initialized. It throws VoxException
 * when the core is null or when init returns anything other than VOX_OK. stop logs and hands the
 * release on to disconnectState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class InitMediaEngineState implements CallAction {
    final VoxManager manager;

    InitMediaEngineState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("initVoxMediaEngineState failed - core is null");
        } else if (!this.manager.voxCore.IsInitiated_VoxMediaEngine()) {
            Logger.info(LogCategory.VOX, "===6> Init_VoxMediaEngine()");
            int ret = this.manager.voxCore.Init_VoxMediaEngine(2, 0);
            if (ret != VoxCore.VOX_OK) {
                throw new VoxException("Init media error " + ret);
            }
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "initVoxMediaEngineState release");
        this.manager.disconnectState.stop();
    }
}
