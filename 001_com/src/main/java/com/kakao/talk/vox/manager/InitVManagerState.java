/*
 * Call step that initialises the native VManager with the app's country code and sets device info.
 * On stop it uninitialises the VManager and passes teardown on to the manager's validateState.
 * execute() turns a null core or any failed native result into a VoxException.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class InitVManagerState implements CallAction {
    final VoxManager manager;

    InitVManagerState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        Logger.debug(LogCategory.VOX, "===1> Init_VManager()");
        if (this.manager.voxCore == null) {
            throw new VoxException("initVManagerState failed - core is null");
        }
        // Init must return VOX_OK before SetDeviceInfo is attempted, so a failed init never
        // reaches it.
        if (this.manager.voxCore.Init_VManager(0, AppSettings.getInstance().getCountryCode()) != VoxCore.VOX_OK) {
            throw new VoxException("Vox_Init() failed");
        }
        if (!this.manager.voxCore.SetDeviceInfo()) {
            throw new VoxException("Vox_SetDeviceInfo() failed");
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "[Drop Call Status] ==6> Uninit_VManager()");
        try {
            final int uninit_VManager = this.manager.voxCore.Uninit_VManager();
            if (uninit_VManager != VoxCore.VOX_OK) {
                Logger.severe(LogCategory.VOX, "[] failed uninit voxmanager (%d)", uninit_VManager);
            }
        }
        catch (Exception ex) {
            Logger.error(LogCategory.VOX, ex);
        }
        // validateState.stop() runs even when Uninit fails or throws, since the errors above are
        // only logged.
        this.manager.validateState.stop();
    }
}
