package com.kakao.talk.receiver;

import com.kakao.talk.messenger.AomManager;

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
        AomManager.getInstance().restartService();
    }
}
