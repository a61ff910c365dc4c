package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.model.VoxCallInfo;

final class ConnectRunnable implements Runnable
{
    final VoxManager manager;
    final VoxCallInfo params;

    ConnectRunnable(VoxManager manager, VoxCallInfo params) {
        this.manager = manager;
        this.params = params;
    }

    /**
     * Takes over the call info, then connects to join it. A failure is logged and reported as
     * message 3.
     */
    @Override
    public void run() {
        VoxManager.setConcurrentJoinCallInfo(manager, params.getServerIp(), params.getServerPort(), params.getCallId(), params.getChatId());

        try {
            manager.askForJoining();
        } catch (Exception e) {
            manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(3));
            Logger.error(LogCategory.VOX, e);
        }
    }
}
