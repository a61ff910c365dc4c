/*
 * Handles the log-id request made by LogIdCheckCallable, and clears the manager's syncing flag
 * once the request's progress is dismissed, after the base handler's own handling.
 */
package com.kakao.talk.plusfriend;

import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

final class LogIdHandler extends MainApiHandler<ReadableObject> {
    final LogIdCheckCallable owner;

    LogIdHandler(LogIdCheckCallable logIdCheckCallable, Looper looper) {
        super(looper);
        this.owner = logIdCheckCallable;
    }

    @Override
    public final void dismissProgress(Message message) {
        super.dismissProgress(message);
        this.owner.owner.syncing = false;
    }
}
