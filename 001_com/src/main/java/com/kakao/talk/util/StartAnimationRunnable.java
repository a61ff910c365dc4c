/*
 * Runnable that starts the given progress animation; loadSizedImageWithCallback posts it only when
 * the image is not yet in FileCache.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
  final AnimationDrawable animation;

  StartAnimationRunnable(AnimationDrawable animation) {
    this.animation = animation;
  }

  @Override
  public final void run() {
    animation.start();
  }
}
