/*
 * Runs Task objects on the given looper's thread; handleMessage casts Message.obj to Task and
 * calls execute, so each message sent here must carry one.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler {
    final ChatMessageHandler owner;

    TaskHandler(ChatMessageHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        ((Task) msg.obj).execute();
    }
}
