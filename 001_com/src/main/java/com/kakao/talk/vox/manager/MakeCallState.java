/*
 * Places the outgoing call and tears it down. execute sends a one-to-one or group call request to
 * the native core, chosen by the number of destinations. The request also carries the login token,
 * device id, library version and language. stop drops the call with the manager's drop reason,
 * stops the media engine if it is running, and uninitializes it. It then hands the release on to
 * askJoinState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class MakeCallState implements CallAction {
    final VoxManager manager;

    MakeCallState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        // The library version is read once and used for both the log line and the call request.
        String libversion = GlobalApplication.getInstance().getLibVersion();
        Logger.info(LogCategory.VOX, "[%s]===4> MakeCall_VCall() %s/%s", Long.valueOf(Thread.currentThread().getId()), libversion, DeviceConfig.getInstance().getLanguage());
        if (this.manager.voxCore == null) {
            throw new VoxException("makeCallState failed - core is null");
        }
        // The two branches below cover every positive size, so the initial 0 is always overwritten
        // before the result check.
        int ret = 0;
        // An empty destination list goes to the exception at the end; a null list throws
        // NullPointerException here instead of VoxException.
        if (this.manager.destUserIds.size() > 0) {
            if (this.manager.destUserIds.size() == 1) {
                ret = this.manager.voxCore.MakeCall_VCall(VoxManager.buildCallInfo(this.manager).encodeToString(), AppSettings.getInstance().getLoginToken(), DeviceIdentifier.getInstance().getUuid(), libversion, DeviceConfig.getInstance().getLanguage());
            } else if (this.manager.destUserIds.size() > 1) {
                ret = this.manager.voxCore.MakeGroupCall_VCall(VoxManager.buildGroupCallInfo(this.manager).encodeToString(), AppSettings.getInstance().getLoginToken(), DeviceIdentifier.getInstance().getUuid(), libversion, DeviceConfig.getInstance().getLanguage());
            }
            // Only negative results count as failure here, unlike the VOX_OK checks in the other
            // states; e.g. a return of 1 is accepted.
            if (ret < 0) {
                Logger.warn(LogCategory.VOX, "[] failed make_call (%d)", Integer.valueOf(ret));
                throw new VoxException("MakeCall error " + ret);
            }
            return;
        }
        Logger.warn(LogCategory.VOX, "[] failed make_call : Invalid destUserIds");
        throw new VoxException("MakeCall error : Invalid destUserIds");
    }

    @Override
    public final void stop() {
        try {
            Logger.verbose(LogCategory.VOX, "[Drop Call Status] ==1> DropCall_VCall() dropReason:%s", this.manager.dropReason);
            // Speaker and mic gains are applied before the drop. An exception anywhere in this
            // block is only logged, so askJoinState's stop still runs.
            this.manager.applySpeakerGain(this.manager.context);
            this.manager.applyMicGain(this.manager.context);
            int ret = this.manager.voxCore.DropCall_VCall(this.manager.dropReason, "");
            if (ret != VoxCore.VOX_OK) {
                Logger.warn(LogCategory.VOX, "[] failed drop call_vcall (%d)", Integer.valueOf(ret));
            }
            // The engine is stopped only if it reports being started, but uninit is attempted
            // either way.
            boolean en = this.manager.voxCore.IsStarted_VoxMediaEngine();
            Logger.verbose(LogCategory.VOX, "[Drop Call Status] ==2> Stop_VoxMediaEngine() / isStarted:%s", Boolean.valueOf(en));
            if (en) {
                ret = this.manager.voxCore.Stop_VoxMediaEngine();
                if (ret != VoxCore.VOX_OK) {
                    Logger.error(LogCategory.VOX, "[] failed stop vox media engine(%d)", Integer.valueOf(ret));
                }
            }
            Logger.verbose(LogCategory.VOX, "[Drop Call Status] ==3> Uninit_VoxMediaEngine()");
            ret = this.manager.voxCore.Uninit_VoxMediaEngine();
            if (ret != VoxCore.VOX_OK) {
                Logger.error(LogCategory.VOX, "[] failed uninit vox media engine(%d)", Integer.valueOf(ret));
            }
        } catch (Exception e) {
            Logger.debug(LogCategory.VOX, e);
        }
        this.manager.askJoinState.stop();
    }
}
