/*
 * Stops the animation held by a LoadingPlaceholderHandler, reading the handler's field when the
 * runnable runs.
 */
package com.kakao.talk.util;

final class StopLoadingRunnable implements Runnable {
  final LoadingPlaceholderHandler handler;

  StopLoadingRunnable(LoadingPlaceholderHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.animation.stop();
  }
}
