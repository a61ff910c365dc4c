/*
 * Asks the native core to validate the call described by the manager's call info, passing the
 * login token, device id, library version and language. Only a null core makes execute throw. stop
 * hands the release on to disconnectState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.vox.jni.VoxException;

final class ValidateCallState implements CallAction {
    final VoxManager manager;

    ValidateCallState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("validateCallState failed - core is null");
        }
        Logger.info(LogCategory.VOX, "===4> ValidateCall_VCall()");
        int ret = this.manager.voxCore.ValidateCall_VCall(this.manager.buildCallInfo().encodeToString(), VoxManager.getSettings().getLoginToken(), this.manager.settings.getUuid(), GlobalApplication.getInstance().getLibVersion(), DeviceConfig.getInstance().getLanguage());
        // A negative result is only logged, and execute still returns normally.
        if (ret < 0) {
            Logger.error(LogCategory.VOX, "ValidateCall_VCall ret : %s", Integer.valueOf(ret));
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "validateCallState release");
        this.manager.disconnectState.stop();
    }
}
