/*
 * Handler that checks the Cancelable when each message is delivered, so messages queued before
 * cancellation are only logged and dropped. Through Handler's no-argument constructor it is bound
 * to the Looper of the thread that creates it.
 */
package com.kakao.skeleton.util;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.Logger;

final class GuardedHandler extends Handler {
    final Cancelable cancelable;
    final NotificationHandler target;

    GuardedHandler(NotificationHandler target, Cancelable cancelable) {
        this.target = target;
        this.cancelable = cancelable;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (cancelable.isCancelled())
            Logger.verbose("handleMessage cancelled %s", cancelable.getClass().getSimpleName());
        else
            target.onMessage(msg);
    }
}
