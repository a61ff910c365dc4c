/*
 * Pauses the active call through the native core and then stops the media engine. A null core or a
 * negative pause result throws VoxException before the engine is touched. stop hands the release
 * on to vssQueryState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxException;

final class PauseCallState implements CallAction {
    final VoxManager manager;

    PauseCallState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("pauseCallState failed - core is null");
        }
        int ret = this.manager.voxCore.PauseCall_VCall("");
        if (ret < 0) {
            Logger.warn(LogCategory.VOX, "[] failed pauseCallState (%d)", Integer.valueOf(ret));
            throw new VoxException("MakeCall error " + ret);
        }
        // The stop result is not checked, so execute returns normally even if the engine stop
        // fails.
        this.manager.voxCore.Stop_VoxMediaEngine();
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "pauseCallState release");
        this.manager.vssQueryState.stop();
    }
}
