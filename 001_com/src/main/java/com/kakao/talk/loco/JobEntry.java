/*
 * Pairs a request callback with its timeout future; LocoScheduler.enqueue sets the future right
 * after scheduling it, and find cancels it.
 */
package com.kakao.talk.loco;

import java.util.concurrent.ScheduledFuture;

final class JobEntry {
    private final RequestCallback callback;
    ScheduledFuture<?> future;

    public JobEntry(RequestCallback callback) {
        this.callback = callback;
    }

    public final RequestCallback getCallback() {
        return callback;
    }
}
