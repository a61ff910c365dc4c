/*
 * Wraps a HeavyTask for DbTaskExecutor. It publishes the running thread into the AtomicReference
 * held by the hang-monitor entry, runs the task and logs it when the run took at least the task's
 * threshold.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

final class HeavyTaskCallable implements Callable<Object> {
    final AtomicReference threadRef;
    final HeavyTask task;
    final DbTaskExecutor owner;

    HeavyTaskCallable(DbTaskExecutor dbTaskExecutor, AtomicReference atomicReference, HeavyTask heavyTask) {
        this.owner = dbTaskExecutor;
        this.threadRef = atomicReference;
        this.task = heavyTask;
    }

    @Override
    public final Object call() throws Exception {
        this.threadRef.set(Thread.currentThread());
        long startMillis = System.currentTimeMillis();
        // An exception from the task propagates before timing, so failed runs are never logged.
        // With a 100 ms threshold, a 150 ms run is logged with its name and a 99 ms run is not.
        Object result = this.task.call();
        long durationMillis = System.currentTimeMillis() - startMillis;
        if (durationMillis >= this.task.getThresholdMillis()) {
            Object[] args = new Object[2];
            args[0] = this.task.getName();
            args[1] = Long.valueOf(durationMillis);
            Logger.notice("[Detected HeavyTask] %s / duration : %sms", args);
        }
        return result;
    }
}
