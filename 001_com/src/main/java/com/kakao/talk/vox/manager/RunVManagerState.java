/*
 * Call step that starts the native VManager; on stop it stops the VManager and hands teardown to
 * the manager's preparingState. A null core or a start result other than VOX_OK becomes a
 * VoxException.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class RunVManagerState implements CallAction {
    final VoxManager manager;

    RunVManagerState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        Logger.debug(LogCategory.VOX, "===2> Run_VManager()");
        if (this.manager.voxCore == null) {
            throw new VoxException("runVManagerState failed - core is null");
        }
        if (this.manager.voxCore.Run_VManager() != VoxCore.VOX_OK) {
            throw new VoxException("Run_VLocoManager() failed");
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "[Drop Call Status] ==5> Stop_VManager()");
        try {
            // Stop errors are logged or caught, so preparingState.stop() below is reached
            // regardless.
            final int stop_VManager = this.manager.voxCore.Stop_VManager();
            if (stop_VManager != VoxCore.VOX_OK) {
                Logger.severe(LogCategory.VOX, "[] failed stop voxmanager (%d)", stop_VManager);
            }
        }
        catch (Exception ex) {
            Logger.error(LogCategory.VOX, ex);
        }
        this.manager.preparingState.stop();
    }
}
