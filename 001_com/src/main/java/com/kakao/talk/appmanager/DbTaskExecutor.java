/*
 * Runs database tasks one at a time on a serial executor and feeds a watch queue read by a
 * TimeCheckerThread. Each submit wraps the HeavyTask in a HeavyTaskCallable, which records its
 * worker thread into a shared AtomicReference. It then offers a HangMonitorEntry holding the
 * future, the submit time, that reference and the optional runnable. shutdown interrupts the
 * checker thread and shuts the executor down.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.HangMonitorEntry;
import com.kakao.skeleton.util.NamedThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

final class DbTaskExecutor {
    private final BlockingQueue<HangMonitorEntry> taskQueue;
    private final TimeCheckerThread timeChecker;
    private final String name;
    private final ExecutorService executor;

    DbTaskExecutor(String name) {
        this(name, (byte) 0);
    }

    private DbTaskExecutor(String name, byte b) {
        this.taskQueue = new LinkedBlockingQueue<>();
        this.name = name;
        this.executor = ExecutorFactory.newSerialExecutor(new NamedThreadFactory(this.name, (byte) 0));
        this.timeChecker = new TimeCheckerThread(this.name + "TimeCheckerThread", this.taskQueue);
        this.timeChecker.start();
    }

    public final <V> Future<V> submit(HeavyTask<V> heavyTask, Runnable runnable) {
        AtomicReference atomicReference = new AtomicReference();
        // The task is submitted before the entry is offered, so the entry can carry the future.
        // The reference stays empty until the task starts running, so a task still waiting in the
        // executor shows no thread yet.
        Future submit = this.executor.submit(new HeavyTaskCallable(this, atomicReference, heavyTask));
        this.taskQueue.offer(new HangMonitorEntry(submit, System.currentTimeMillis(), atomicReference, runnable));
        return submit;
    }

    /**
     * ExecutorService.shutdown refuses new tasks but lets tasks already submitted run to
     * completion.
     */
    final void shutdown() {
        this.timeChecker.interrupt();
        this.executor.shutdown();
    }
}
