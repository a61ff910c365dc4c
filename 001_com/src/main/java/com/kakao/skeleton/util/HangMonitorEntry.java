/*
 * Record of one running task for hang checks: its Future, start time, a thread reference, the
 * original Runnable and a timeout. captureStackTrace reads whatever thread the reference holds
 * when called, so the trace shows that moment rather than the task's start.
 */
package com.kakao.skeleton.util;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class HangMonitorEntry {
    final Future<?> future;
    final long startTime;
    final long timeoutMillis;
    AtomicReference<Thread> threadRef;
    final Runnable runnable;

    public HangMonitorEntry(
            Future<?> future,
            long startTime,
            AtomicReference<Thread> threadRef,
            Runnable runnable) {
        this.future = future;
        this.startTime = startTime;
        // Fixed at 900000 ms (15 minutes) for every entry, because the constructor takes no
        // timeout.
        this.timeoutMillis = 900000L;
        this.threadRef = threadRef;
        this.runnable = runnable;
    }

    public final StackTraceElement[] captureStackTrace() {
        StackTraceElement[] stackTraceElements = null;
        Thread thread = this.threadRef.get();
        // Returns null when the reference holds no thread, so callers must handle a missing trace.
        if (thread != null) {
            stackTraceElements = thread.getStackTrace();
        }
        return stackTraceElements;
    }

    public final Future<?> getFuture() {
        return this.future;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final Runnable getRunnable() {
        return this.runnable;
    }
}
