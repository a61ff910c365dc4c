/*
 * Disconnects the native client when it is connected. execute throws only when the core is null; a
 * failed disconnect is logged rather than thrown. stop passes the release on to the manager's
 * callingState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class DisconnectClientState implements CallAction {
    final VoxManager manager;

    DisconnectClientState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("disconnectState failed - core is null");
        } else if (this.manager.voxCore.IsConnected_VClient()) {
            Logger.info(LogCategory.VOX, "===7-1> Disconnect_VClient()");
            int ret = this.manager.voxCore.Disconnect_VClient();
            if (ret != VoxCore.VOX_OK) {
                Logger.fatal(LogCategory.VOX, "disconnect client failed " + ret);
            }
        }
    }

    @Override
    public final void stop() {
        this.manager.callingState.stop();
    }
}
