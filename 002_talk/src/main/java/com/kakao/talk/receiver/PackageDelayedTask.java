package com.kakao.talk.receiver;

import com.kakao.talk.appmanager.PushManager;

/**
 * PackageReceiver posts this task 20 s after a matching package broadcast.
 */
final class PackageDelayedTask implements Runnable {
    private PackageReceiver receiver;

    PackageDelayedTask(PackageReceiver packageReceiver) {
        receiver = packageReceiver;
    }

    @Override
    public final void run() {
        // The push (AOM) service package changed: check its availability and register again.
        PushManager.getInstance().resetAndWakeup();
    }
}
