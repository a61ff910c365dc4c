/*
 * Stops the animation held by a StickerLoadHandler, reading the handler's field when the runnable
 * runs.
 */
package com.kakao.talk.util;

final class StopStickerRunnable implements Runnable {
  final StickerLoadHandler handler;

  StopStickerRunnable(StickerLoadHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.animation.stop();
  }
}
