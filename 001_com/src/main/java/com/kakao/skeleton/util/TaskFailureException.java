/*
 * The only exception type the monitored executors log and forward to ThrowableCallback.
 */
package com.kakao.skeleton.util;

public final class TaskFailureException extends RuntimeException {
  public TaskFailureException(String message) {
    super(message);
  }
}
