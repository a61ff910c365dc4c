/*
 * Receives task failures reported by MonitoredThreadPoolExecutor, on the worker thread that ran
 * the task.
 */
package com.kakao.skeleton.util;

public abstract interface ThrowableCallback {
  public abstract void onError(Throwable throwable);
}
