package com.kakao.talk.receiver;

import android.content.Context;
import android.os.PowerManager;

import com.kakao.talk.background.AppManager;

/**
 * AutoRestartReceiver.restart posts this task with a 10 s delay, and it owns the wake lock
 * acquired there.
 */
final class RestartTask implements Runnable {
    private Context context;
    private Runnable callback;
    private PowerManager.WakeLock wakeLock;

    RestartTask(Context pContext, Runnable pCallback, PowerManager.WakeLock pWakeLock) {
        context = pContext;
        callback = pCallback;
        wakeLock = pWakeLock;
    }

    @Override
    public final void run() {
        try {
            AppManager.getInstance().restartWithCallback(context, callback);
        } finally {
            AutoRestartReceiver.restarting = false;
            wakeLock.release();
        }
    }
}
