/*
 * Starts the native media engine for a call. If the engine is already running, execute first
 * stops, uninitializes and reinitializes it and reapplies the voice filter, so every start begins
 * from a freshly initialized engine. stop hands the release on to vssQueryState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class StartMediaEngineState implements CallAction {
    final VoxManager manager;

    StartMediaEngineState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("startVoxMediaEngineState failed - core is null");
        } else if (this.manager.voxCore.IsStarted_VoxMediaEngine()) {
            Logger.info(LogCategory.VOX, "===8-1> Stop_VoxMediaEngine()");
            int ret = this.manager.voxCore.Stop_VoxMediaEngine();
            if (ret != VoxCore.VOX_OK) {
                throw new VoxException("stop media failed " + ret);
            }
            // The uninit result is not checked; only a failed stop or a failed init throws on this
            // path.
            this.manager.voxCore.Uninit_VoxMediaEngine();
            ret = this.manager.voxCore.Init_VoxMediaEngine(2, 0);
            if (ret != VoxCore.VOX_OK) {
                throw new VoxException("Init media error " + ret);
            }
            this.manager.applyVoiceFilter();
        }
        Logger.info(LogCategory.VOX, "===7> Start_VoxMediaEngine()");
        int ret = this.manager.voxCore.Start_VoxMediaEngine();
        // A failed start throws only while eventHandler is set; with a null handler, execute
        // returns normally despite the error code.
        if (ret != VoxCore.VOX_OK && this.manager.eventHandler != null) {
            throw new VoxException("Start media error " + ret);
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "startVoxMediaEngineState release");
        this.manager.vssQueryState.stop();
    }
}
