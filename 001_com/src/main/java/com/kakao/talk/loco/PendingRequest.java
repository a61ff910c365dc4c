/*
 * Value holder for a request waiting on a connection attempt: the packet, an Android Handler, the
 * attempt's future, a timeout, a priority and the creation time. done starts false, and nothing
 * here changes it.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import java.util.concurrent.Future;

public final class PendingRequest {
    private final Packet request;
    private final Handler handler;
    private final long timeout;
    private final Future<ConnectionAttempt> future;
    private boolean done = false;
    private final Priority priority;
    private final long createdAt;

    public PendingRequest(Packet request, Handler handler, Future<ConnectionAttempt> future, long timeout, Priority priority) {
        this.request = request;
        this.handler = handler;
        this.future = future;
        this.priority = priority;
        this.timeout = timeout;
        // Wall-clock time in milliseconds, fixed when the object is constructed.
        this.createdAt = System.currentTimeMillis();
    }

    public final Packet getRequest() {
        return request;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final Future<ConnectionAttempt> getFuture() {
        return future;
    }

    public final boolean isDone() {
        return done;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final long getCreatedAt() {
        return createdAt;
    }
}
