/*
 * Stops the animation held by a HideAndStopHandler, reading the handler's field when the runnable
 * runs.
 */
package com.kakao.talk.util;

final class StopDrawableRunnable implements Runnable {
  final HideAndStopHandler handler;

  StopDrawableRunnable(HideAndStopHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.animation.stop();
  }
}
