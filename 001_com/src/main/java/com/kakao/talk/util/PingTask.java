/*
 * Runnable that calls PingTool.ping on whatever thread executes it. It posts the returned text,
 * which is null on failure, to the handler as message what 0 with the text as obj.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class PingTask implements Runnable {
    final Context context;
    final Handler handler;

    PingTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        String ping = PingTool.ping();
        this.handler.sendMessage(Message.obtain(this.handler, 0, ping));
    }
}
