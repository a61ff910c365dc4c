/*
 * Tracks pending requests by key, each with a callback and a timeout scheduled on a thread pool.
 * enqueue records the entry and schedules a TimeoutTask. find claims an entry when its reply or a
 * failure arrives and cancels its timeout. find, the timeout and start all take an entry by
 * removing it from the map, so only whichever removes it first uses its callback. start cancels
 * pending timeouts, fails every entry and sets the cancelled flag, so later enqueues fail at once
 * until clearAll resets it.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class LocoScheduler implements SendQueue {
    private final ScheduledExecutorService executor;
    /**
     * Concurrent map shared with TimeoutTask, which removes entries from it directly.
     */
    final Map<PriorityProvider, JobEntry> jobs = new ConcurrentHashMap<>();

    /**
     * Read and set under the futures monitor in enqueue and start.
     */
    private boolean cancelled;
    /**
     * Timeouts still scheduled, kept so start can cancel them.
     */
    private final Set<Future<?>> futures = new HashSet<>();

    public LocoScheduler(int poolSize) {
        this.cancelled = false;
        this.executor = ExecutorFactory.newScheduledExecutor(poolSize, new NamedThreadFactory("LocoScheduledJobThread"));
    }

    /**
     * Returns null if the key is absent, already timed out or already cancelled.
     */
    @Override
    public final RequestCallback find(PriorityProvider key) {
        final JobEntry jobEntry = jobs.remove(key);
        if (jobEntry == null) return null;
        final Future<?> future = jobEntry.future;
        if (future != null) {
            future.cancel(true);
        }
        synchronized (this.futures) {
            this.futures.remove(future);
        }
        return jobEntry.getCallback();
    }

    @Override
    public final void clearAll() {
        this.cancelled = false;
    }

    @Override
    public final void enqueue(PriorityProvider key, RequestCallback callback, long timeout, Runnable onTimeout) {
        // Requests without a callback are neither tracked nor timed.
        if (callback == null) {
            return;
        }
        final JobEntry jobEntry = new JobEntry(callback);
        // A second enqueue with an equal key replaces the first entry.
        jobs.put(key, jobEntry);
        ScheduledFuture<?> future = executor.schedule(new TimeoutTask(this, key, onTimeout), timeout, TimeUnit.MILLISECONDS);
        jobEntry.future = future;

        // Checked under the same lock start uses, so an enqueue racing with start is either
        // cancelled by start or failed here; remove(key, entry) makes sure its callback fails only
        // once.
        synchronized (futures) {
            if (this.cancelled) {
                future.cancel(true);
                if (jobs.remove(key, jobEntry)) {
                    callback.onError(new LocoException("Cancel requested job.", key));
                }
            } else {
                futures.add(future);
            }
        }
    }

    @Override
    public final void start() {
        synchronized (futures) {
            for (Future<?> future : futures) {
                future.cancel(true);
            }
            futures.clear();
            this.cancelled = true;
        }

        for (Map.Entry<PriorityProvider, JobEntry> entry : jobs.entrySet()) {
            // The conditional remove skips entries that find or a timeout has already claimed.
            if (jobs.remove(entry.getKey(), entry.getValue())) {
                entry.getValue().getCallback().onError(new LocoException("Cancel requested job.", entry.getKey()));
            }
        }
    }
}
