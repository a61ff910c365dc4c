/*
 * Resumes a paused call through the native core. It throws VoxException when the core is null or
 * the resume returns a negative value. It does not restart the media engine itself. stop hands the
 * release on to vssQueryState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxException;

final class ResumeCallState implements CallAction {
    final VoxManager manager;

    ResumeCallState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("pauseCallState failed - core is null");
        }
        int ret = this.manager.voxCore.ResumeCall_VCall("");
        if (ret < 0) {
            Logger.warn(LogCategory.VOX, "[] failed pauseCallState (%d)", Integer.valueOf(ret));
            throw new VoxException("MakeCall error " + ret);
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "resumeCallState release");
        this.manager.vssQueryState.stop();
    }
}
