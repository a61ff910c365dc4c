/*
 * Runs when a request's ack timeout fires. If the entry is still in the scheduler's map, it is
 * removed, its callback gets a timeout error, and the timeout action runs. If find or start
 * already took the entry, nothing happens.
 */
package com.kakao.talk.loco;

final class TimeoutTask implements Runnable {
    final LocoScheduler scheduler;
    final PriorityProvider requestId;
    final Runnable onTimeout;

    TimeoutTask(LocoScheduler scheduler, PriorityProvider requestId, Runnable onTimeout) {
        this.scheduler = scheduler;
        this.requestId = requestId;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        final JobEntry jobEntry = scheduler.jobs.remove(requestId);
        if (jobEntry != null) {
            jobEntry.getCallback().onError(new LocoException("Request timeout.", requestId));
            onTimeout.run();
        }
    }
}
