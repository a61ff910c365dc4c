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
     * Connects before joining. A join failure is logged and reported as message 3; exceptions from
     * connect_VClient are not caught here.
     */
    @Override
    public void run() {
        manager.connect_VClient(params.getTcpHost(), params.getTcpPort(), params.getSslHost(), params.getSslPort());

        try {
            manager.joinVoxCall();
        } catch (Exception e) {
            manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(3));
            Logger.error(LogCategory.VOX, e);
        }
    }
}
