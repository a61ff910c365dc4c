/*
 * Builds executors that log slow tasks and report TaskFailureException through the Monitored
 * executor classes. newSerialExecutor gives one thread with an unbounded queue, so tasks run one
 * at a time in submission order. newCachedExecutor starts threads on demand without queueing, and
 * newScheduledExecutor wraps ScheduledThreadPoolExecutor.
 */
package com.kakao.skeleton.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
  private ExecutorFactory() {
  }

  public static ExecutorService newSerialExecutor(ThreadFactory threadFactory) {
    return new MonitoredThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue(), threadFactory, null);
  }

  public static ExecutorService newSerialExecutor(
      ThreadFactory threadFactory, ThrowableCallback callback) {
    return new MonitoredThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue(), threadFactory, callback);
  }

  /**
   * Takes no ThrowableCallback, so failures of scheduled tasks are only logged.
   */
  public static ScheduledExecutorService newScheduledExecutor(
      int poolSize, ThreadFactory factory) {
    return new MonitoredScheduledExecutor(poolSize, factory);
  }

  /**
   * Zero core threads and a SynchronousQueue mean each task goes to an idle worker or a new
   * thread, with no upper bound; idle threads end after 60 seconds.
   */
  public static ExecutorService newCachedExecutor(ThreadFactory threadFactory) {
    return new MonitoredThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
        new SynchronousQueue(), threadFactory, null);
  }
}
