/*
 * Thread pool that times each task and passes TaskFailureException failures to an optional
 * ThrowableCallback. beforeExecute stores the start time in the ExecutionMonitor's ThreadLocal.
 * afterExecute, on the same worker thread, reads it back, logs runs over 50 ms and then classifies
 * the outcome. Exceptions of other types are neither logged nor passed on here.
 */
package com.kakao.skeleton.util;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class MonitoredThreadPoolExecutor extends ThreadPoolExecutor {
  private ExecutionMonitor monitor = new ExecutionMonitor();
  /**
   * Null when built without a callback, as newCachedExecutor does; failures are then only logged.
   */
  private ThrowableCallback handler;

  public MonitoredThreadPoolExecutor(
      int corePoolSize,
      int maxPoolSize,
      long keepAliveTime,
      TimeUnit timeUnit,
      BlockingQueue<Runnable> workQueue,
      ThreadFactory threadFactory,
      ThrowableCallback callback) {
    super(
        corePoolSize,
        maxPoolSize,
        keepAliveTime,
        timeUnit,
        workQueue,
        threadFactory);
    this.handler = callback;
  }

  @Override
  protected final void afterExecute(Runnable runnable, Throwable throwable) {
    super.afterExecute(runnable, throwable);

    long duration =
        System.currentTimeMillis() - this.monitor.startTime.get().longValue();
    if (duration > 50L) {
      Logger.debug("duration : %s", new Object[] {duration});
    }

    // A task given to execute throws straight through, so its exception arrives here; only
    // TaskFailureException is kept.
    if (throwable != null) {
      throwable = ((throwable instanceof TaskFailureException)) ? throwable
          : null;
    } else if (runnable instanceof Future) {
      Future<?> future = (Future<?>) runnable;
      Object object = null;
      try {
        // Checking isDone first keeps get from blocking the worker.
        if (future.isDone()) {
          future.get();
        }
      } catch (ExecutionException e) {
        // The report is the ExecutionException, with the TaskFailureException as its cause.
        if (e.getCause() instanceof TaskFailureException) {
          object = e;
        } else if (e.getCause() instanceof Error) {
          // Errors are rethrown on the worker thread; other causes, interruption and cancellation
          // count as no failure.
          throw (Error) e.getCause();
        }
      } catch (InterruptedException e) {
        // ignore/reset
      } catch (final CancellationException e) {
        // ignore/reset
      }
      throwable = (Throwable) object;
    } else {
      throwable = null;
    }

    if (throwable != null) {
      Logger.error(monitor.getClass().getSimpleName(), throwable);

      if (this.handler != null) {
        // The callback runs on the worker thread that ran the task.
        handler.onError(throwable);
      }
    }
  }

  @Override
  protected final void beforeExecute(Thread thread, Runnable runnable) {
    super.beforeExecute(thread, runnable);
    this.monitor.startTime.set(Long.valueOf(System.currentTimeMillis()));
  }
}
