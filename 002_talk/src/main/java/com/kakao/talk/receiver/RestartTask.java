package com.kakao.talk.receiver;

import android.content.Context;
import android.os.PowerManager;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.util.WakeLockManager;

/**
 * AutoRestartReceiver posts this task with a delay, and it owns the wake lock acquired there:
 * the given one, or WakeLockManager's when none is given.
 */
final class RestartTask implements Runnable {
    private Context context;
    private Runnable callback;
    private PowerManager.WakeLock wakeLock;

    RestartTask(Context pContext, Runnable pCallback) {
        this(pContext, pCallback, null);
    }

    RestartTask(Context pContext, Runnable pCallback, PowerManager.WakeLock pWakeLock) {
        context = pContext;
        callback = pCallback;
        wakeLock = pWakeLock;
    }

    @Override
    public final void run() {
        try {
            AppManager.getInstance().restartService(context, callback);
        } finally {
            AutoRestartReceiver.restarting = false;
            if (wakeLock != null) {
                wakeLock.release();
            } else {
                WakeLockManager.getInstance().release();
            }
        }
    }
}
