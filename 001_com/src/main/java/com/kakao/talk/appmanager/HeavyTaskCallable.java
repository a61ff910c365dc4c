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
        // Publishes the running thread so the monitor entry can refer to it.
        this.threadRef.set(Thread.currentThread());
        long currentTimeMillis = System.currentTimeMillis();
        Object call = this.task.call();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // Logs when the duration reaches the threshold: 100 ms logs, 99 ms does not. If the task
        // throws, nothing is logged and the exception reaches the Future.
        if (currentTimeMillis2 >= this.task.getThresholdMillis()) {
            Object[] objArr = new Object[2];
            objArr[0] = this.task.getName();
            objArr[1] = Long.valueOf(currentTimeMillis2);
            Logger.notice("[Detected HeavyTask] %s / duration : %sms", objArr);
        }
        return call;
    }
}
