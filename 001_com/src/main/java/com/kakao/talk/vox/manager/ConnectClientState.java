/*
 * Connects the native client to the call server as one step of the manager's state chain. execute
 * picks the server info, rejects a blank host or a zero port, and calls Connect_VClient with TLS
 * on; it throws VoxException on any failure. stop unregisters the headset receiver and disconnects
 * the client if it is connected. One second later it hands off to startingState's stop through
 * DelayedDisconnectTask.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.NetworkAddressHelper;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;
import org.apache.commons.lang3.StringUtils;

final class ConnectClientState implements CallAction {
    final VoxManager manager;

    ConnectClientState(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() throws VoxException {
        if (this.manager.voxCore == null) {
            throw new VoxException("connectVClientState is fail - core is null");
        }
        // A group call means more than one destination; a null list or a single id counts as
        // one-to-one.
        boolean isGroupCall = this.manager.destUserIds != null && this.manager.destUserIds.size() > 1;
        // Group-call server info is used only for a group call while the status is CONNECTING;
        // e.g. three destinations under ASK_JOIN still get MAKECALL info.
        VoxServerInfo serverInfo = (!isGroupCall || this.manager.getVoipStatus() != VoxCallState.CONNECTING) ? VoxManager.getServerInfo(this.manager, VoxCallType.MAKECALL) : VoxManager.getServerInfo(this.manager, VoxCallType.MAKEGROUPCALL);
        String ipAddress = serverInfo.getIpAddress();
        int port = serverInfo.getPort();
        if (StringUtils.isBlank(ipAddress) || port == 0) {
            throw new VoxException("connectVClientState is fail - Unkwon Host");
        }
        Object[] objArr = new Object[4];
        objArr[0] = ipAddress;
        objArr[1] = Integer.valueOf(port);
        objArr[2] = Boolean.valueOf(true);
        // The local address is only logged; it is not passed to the connect call.
        objArr[3] = NetworkAddressHelper.getIpAddress(this.manager.context);
        Logger.verbose(LogCategory.VOX, "===3> Connect_VClient() in connectVClientState: [ip:%s]/[port:%s]/[tls:%s][localIP:%s]", objArr);
        // The third argument true matches the tls flag shown in the log line above.
        int ret = this.manager.voxCore.Connect_VClient(ipAddress, port, true);
        if (ret != VoxCore.VOX_OK) {
            Logger.error(LogCategory.VOX, "Connect_VLocoClient() failed [%s]", Integer.valueOf(ret));
            throw new VoxException("CallServer Connection is Failed");
        }
    }

    @Override
    public final void stop() {
        this.manager.unregisterHeadsetReceiver();
        try {
            // Disconnect errors are logged and swallowed, so the delayed hand-off below is still
            // scheduled.
            if (this.manager.voxCore.IsConnected_VClient()) {
                Logger.verbose(LogCategory.VOX, "[Drop Call Status] ==4> Disconnect_VClient()");
                int ret = this.manager.voxCore.Disconnect_VClient();
                if (ret != VoxCore.VOX_OK) {
                    Logger.error(LogCategory.VOX, "[] failed disconnect vclient (%d)", Integer.valueOf(ret));
                }
            }
        } catch (Exception e) {
            Logger.debug(LogCategory.VOX, e);
        }
        this.manager.mainHandler.postDelayed(new DelayedDisconnectTask(this), 1000);
    }
}
