/*
 * Call step that asks the native call-query API whether a call can be placed, sending the
 * manager's encoded query payload together with the app version name and device language. On stop
 * it only logs and hands teardown to the manager's disconnectState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.vox.jni.VoxException;

final class VssQueryState implements CallAction {
    final VoxManager manager;

    VssQueryState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("vssQueryState failed - core is null");
        }
        final String versionName = GlobalApplication.getInstance().getVersionName();
        final String language = DeviceConfig.getInstance().getLanguage();
        final int queryCallable_VCallQuery = this.manager.voxCore.QueryCallable_VCallQuery(VoxManager.buildQueryPayload(this.manager).encodeToString(), versionName, language);
        // Only negative results count as failure, and zero or positive values let the step
        // succeed; for example, -1 throws "MakeCall error -1".
        if (queryCallable_VCallQuery < 0) {
            Logger.warn(LogCategory.VOX, "[] failed vssQueryState (%d)", queryCallable_VCallQuery);
            throw new VoxException("MakeCall error " + queryCallable_VCallQuery);
        }
    }

    @Override
    public final void stop() {
        Logger.debug(LogCategory.VOX, "vssQueryState release");
        this.manager.disconnectState.stop();
    }
}
