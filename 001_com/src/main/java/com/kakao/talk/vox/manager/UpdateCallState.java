/*
 * Sends an update for the current call to the native core, built from the manager. The update
 * carries the login token, device id, library version and language. stop hands the release on to
 * callingState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.vox.jni.VoxException;

final class UpdateCallState implements CallAction {
    final VoxManager manager;

    UpdateCallState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("updateCallState failed - core is null");
        }
        Logger.info(LogCategory.VOX, "===4-1> UpdateCall_VCall()");
        int ret = this.manager.voxCore.UpdateCall_VCall(VoxManager.buildUpdateCallInfo(this.manager).encodeToString(), VoxManager.getSettings().getLoginToken(), this.manager.settings.getUuid(), GlobalApplication.getInstance().getLibVersion(), DeviceConfig.getInstance().getLanguage());
        // A negative result is reported by posting message 18 rather than by throwing, so this
        // failure never reaches a caller's catch block.
        if (ret < 0) {
            Logger.fatal(LogCategory.VOX, "UpdateCall_VCall " + ret);
            this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(18));
        }
    }

    @Override
    public final void stop() {
        this.manager.callingState.stop();
    }
}
