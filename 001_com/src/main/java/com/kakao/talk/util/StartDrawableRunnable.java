/*
 * Runnable that starts a sticker's progress animation; loadAnimatedImage posts it only when a
 * progress view exists and the sticker is not cached.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;

final class StartDrawableRunnable implements Runnable {
  final AnimationDrawable animation;

  StartDrawableRunnable(AnimationDrawable animation) {
    this.animation = animation;
  }

  @Override
  public final void run() {
    animation.start();
  }
}
