/*
 * Call state that ends a call: it plays sound 1, drops the call with reason 1, and disconnects the
 * client if it is still connected. Stopping this state calls stop on the manager's askJoinState.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

/**
 * CallAction implementor in CallDropState
 */
final class CallDropState implements CallAction
{
	final VoxManager manager;

    CallDropState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
	public void execute() throws VoxException {
	    // Without a core nothing is sent, and the caller gets a VoxException instead.
	    if (manager.voxCore == null) {
            throw new VoxException("concurrentCallState failed - core is null");
        }
        VoxManager.playSound(1, null);

        Logger.debug(LogCategory.VOX, "[Drop Call Status] ==3> DropCall_VCall()");
        // The reason is stored first because the drop call reads it back from manager.dropReason.
        manager.setDropReason(1);
        int ret = manager.voxCore.DropCall_VCall(manager.dropReason, "test userinfo");
        // A failed drop is only logged, so the disconnect below is still attempted.
        if (ret != VoxCore.VOX_OK) {
            Logger.warn(LogCategory.VOX, "[] failed drop call_vcall (%d)", new Object[] { ret });
        }

        if (manager.voxCore.IsConnected_VClient()) {
            Logger.debug(LogCategory.VOX, "[Drop Call Status] ==4> Disconnect_VClient()");
            ret = manager.voxCore.Disconnect_VClient();
            if (ret != VoxCore.VOX_OK) {
                Logger.error(LogCategory.VOX, "[] failed disconnect vclient (%d)", new Object[] { ret });
            }
        }
	}

    @Override
    public void stop() {
        manager.askJoinState.stop();
    }
}
