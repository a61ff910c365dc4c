/*
 * Call step that opens the VClient connection to the VSS server taken from the VSSQUERY server
 * info; on stop it closes that connection and schedules the next teardown step. execute() turns a
 * null core, a missing server address or a failed connect into a VoxException. Teardown is
 * deferred: after the disconnect, the manager's startingState is stopped one second later on the
 * main handler.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.NetworkAddressHelper;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

import org.apache.commons.lang3.StringUtils;

final class ConnectVssState implements CallAction {
    final VoxManager manager;

    ConnectVssState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("connectVssState is fail - core is null");
        }
        final VoxServerInfo serverInfo = VoxManager.getServerInfo(this.manager, VoxCallType.VSSQUERY);
        // The query IP and port are only checked to be present, and the connect call uses the
        // separate VSS host and port, with TLS passed as true.
        if (serverInfo != null && !StringUtils.isBlank(serverInfo.getIpAddress()) && serverInfo.getPort() != 0) {
            final String vssHost = serverInfo.getVssHost();
            final int vssPort = serverInfo.getVssPort();
            Logger.info(LogCategory.VOX, "===3> Connect_VClient() in connectVssState: [ip:%s]/[port:%s]/[tls:%s][localIP:%s]", new Object[] { vssHost, vssPort, true, NetworkAddressHelper.getIpAddress(this.manager.context) });
            // Any result other than VOX_OK is logged and becomes an exception.
            final int connect_VClient = this.manager.voxCore.Connect_VClient(vssHost, vssPort, true);
            if (connect_VClient != VoxCore.VOX_OK) {
                Logger.severe(LogCategory.VOX, "Connect_VClient() failed [%s]", connect_VClient);
                throw new VoxException("VssServer Connection is Failed");
            }
            return;
        }
        throw new VoxException("connectVssState is fail - Unkwon Host");
    }

    @Override
    public final void stop() {
        // The headset receiver is unregistered first, before any native call that could throw.
        this.manager.unregisterHeadsetReceiver();
        try {
            if (this.manager.voxCore.IsConnected_VClient()) {
                Logger.info(LogCategory.VOX, "[Drop Call Status] ==4> Disconnect_VClient()");
                final int disconnect_VClient = this.manager.voxCore.Disconnect_VClient();
                if (disconnect_VClient != VoxCore.VOX_OK) {
                    Logger.severe(LogCategory.VOX, "[] failed disconnect vclient (%d)", disconnect_VClient);
                }
            }
        }
        catch (Exception ex) {
            // Disconnect failures are only logged, so the delayed release below is still
            // scheduled.
            Logger.error(LogCategory.VOX, ex);
        }
        this.manager.mainHandler.postDelayed(new DelayedReleaseTask(this), 1000L);
    }
}
