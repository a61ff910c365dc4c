/*
 * Hands Runnables to a cached "HTTPWorkers" pool through the shared instance from getInstance.
 * enqueue and onTaskFinished both hold the instance lock and call runNext, which removes at most
 * one pending task and executes it. Since enqueue adds and then dispatches, each enqueued task is
 * passed to the pool during the same call.
 */
package com.kakao.skeleton.http;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Process-wide queue that hands HTTP tasks to a cached pool of "HTTPWorkers" threads. Access to the
 * pending list is synchronized.
 */
public final class HttpTaskQueue {
  private static HttpTaskQueue instance;
  private ArrayList<Runnable> pending;
  private Executor executor;

  public HttpTaskQueue() {
    this.pending = new ArrayList();
    this.executor =
        ExecutorFactory.newCachedExecutor(new NamedThreadFactory("HTTPWorkers"));
  }

  /**
   * Only the synchronized methods call this, so the list is not touched concurrently here; the
   * oldest task, at index 0, goes first.
   */
  private void runNext() {
    if (!this.pending.isEmpty()) {
      Runnable runnable = null;
      try {
        runnable = (Runnable)this.pending.remove(0);
      }
      catch (IndexOutOfBoundsException e) {
        Logger.error(e);
      }
      if (runnable != null)
        this.executor.execute(runnable);
    }
  }

  public static HttpTaskQueue getInstance() {
    if (instance == null)
      instance = new HttpTaskQueue();
    return instance;
  }

  public final synchronized void enqueue(Runnable runnable) {
    this.pending.add(runnable);
    runNext();
  }

  public final synchronized void onTaskFinished() {
    runNext();
  }
}
