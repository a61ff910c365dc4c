package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.HangMonitorEntry;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Watches the database tasks in submission order: reports a task that runs past its timeout with
 * the stack of its thread, and once a task is done posts its callback to the main thread.
 */
final class TimeCheckerThread extends Thread {
    private final BlockingQueue<HangMonitorEntry> entries;

    TimeCheckerThread(String name, BlockingQueue<HangMonitorEntry> entries) {
        super(name);
        this.entries = entries;
        setDaemon(true);
    }

    @Override
    public final void run() {
        try {
            while (!isInterrupted()) {
                HangMonitorEntry entry = entries.take();
                awaitDone(entry);
                if (entry.getRunnable() != null) {
                    TaskQueue.mainHandler.post(entry.getRunnable());
                }
            }
        } catch (InterruptedException e) {
            // interrupted by DbTaskExecutor.shutdown
        }
    }

    private static void awaitDone(HangMonitorEntry entry) throws InterruptedException {
        try {
            try {
                entry.getFuture().get(entry.getTimeoutMillis(), TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                Logger.error("[Detected hang] a db task runs longer than %s ms: %s", entry.getTimeoutMillis(),
                    Arrays.toString(entry.captureStackTrace()));
                entry.getFuture().get();
            }
        } catch (ExecutionException e) {
            Logger.error(e.getCause());
        } catch (CancellationException e) {
            Logger.warn(e);
        }
    }
}
