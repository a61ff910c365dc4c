/*
 * Restarts loading of the view's current emoticon by reading the resource, setting the view's
 * field to null, then handing the saved resource and the view's loaderView to setGifAsync.
 */
package com.kakao.talk.widget;

import com.kakao.talk.db.model.EmoticonItemResource;

final class AnimatedGifReloadRunnable implements Runnable {
   final AnimatedGifView animatedGifView;

   AnimatedGifReloadRunnable(AnimatedGifView animatedGifView) {
      this.animatedGifView = animatedGifView;
   }

   @Override
   public final void run() {
       EmoticonItemResource resource = this.animatedGifView.resource;
       this.animatedGifView.resource = null;
       this.animatedGifView.setGifAsync(resource, this.animatedGifView.loaderView);
    }
}
