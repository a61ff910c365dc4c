/*
 * Runs on the main handler after the native layer reports a dropped call, and passes the result to
 * the manager's event handler as two queued messages.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

import java.util.List;

final class CallDisconnectedTask
    implements Runnable {
    final int code;
    final VoxCallStatusListener listener;
    /**
     * Raw list from the status callback, holding BuddyStatus entries, sent on as the message
     * object.
     */
    final List buddys;

    CallDisconnectedTask(final VoxCallStatusListener listener, final int code, final List list) {
        this.listener = listener;
        this.code = code;
        this.buddys = list;
    }

    @Override
    public final void run() {
        VoxDebugLog.log("OnCallDisconnected()");
        Logger.info(LogCategory.VOX, "[Call Status Listener] OnCallDisconnected() : %s, %s",
                                     this.code, (Object)this.listener.manager.voipStatus);
        // The buddy list goes out as message 25 before the disconnect code goes out as message 17,
        // so a handler that works in queue order sees the list first.
        this.listener.manager.eventHandler.sendMessage(this.listener.manager.eventHandler.obtainMessage(25, (Object)buddys));
        this.listener.manager.eventHandler.sendMessage(this.listener.manager.eventHandler.obtainMessage(17, (Object)code));
    }
}
