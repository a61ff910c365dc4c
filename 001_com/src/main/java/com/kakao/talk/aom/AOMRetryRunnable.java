/*
 * Keeps an AOM intent and its context so AOMBroadcastReceiver can postpone forwardToReceiver for a
 * message that arrives before the application is initialized, until this runnable is run.
 */
package com.kakao.talk.aom;

import android.content.Context;
import android.content.Intent;

/**
 * Forwards an AOM intent to the receiver service.
 */
final class AOMRetryRunnable implements Runnable {
    final AOMBroadcastReceiver receiver;
    final Intent intent;
    final Context context;

    AOMRetryRunnable(AOMBroadcastReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        AOMBaseReceiver.forwardToReceiver(context, intent);
    }
}
