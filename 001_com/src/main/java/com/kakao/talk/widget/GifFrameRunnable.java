/*
 * Plays an animated GIF frame by frame on a worker thread, decoding each frame into the view's
 * displayBitmap and asking the owner to redraw. Each runner keeps the id it was started with and
 * returns as soon as the view's runner_id has moved on, so starting a new runner cancels the old
 * one. The first frame is copied into BitmapCache under the file path. Without frame delays it
 * shows one frame and exits; otherwise it loops, sleeping per frame.
 */
package com.kakao.talk.widget;

import android.graphics.Bitmap;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.plusfriend.BitmapCache;

final class GifFrameRunnable implements Runnable {
    final AnimatedGifView view;
    final String filePath;
    final int runnerId;
    final int width;
    final int height;
    final int[] frameDurations;

    GifFrameRunnable(AnimatedGifView view, String filePath, int runnerId, int width, int height, int[] frameDelay) {
        this.view = view;
        this.filePath = filePath;
        this.runnerId = runnerId;
        this.width = width;
        this.height = height;
        if (frameDelay != null) {
            // Copies the delays so later writes to the caller's array do not change this runner's
            // timing.
            this.frameDurations = (int[]) frameDelay.clone();
        } else {
            this.frameDurations = null;
        }
    }


    @Override
    public final void run() {
      int curFrame = 0;
       int loopCount = 0;
       // Priority 4 is one below Thread.NORM_PRIORITY, so decoding gets a lower scheduling
       // priority than normal threads.
       Thread.currentThread().setPriority(4);
       while (true) {
           synchronized (this.view.runner_id) {
               if (this.runnerId != this.view.runner_id.get()) {
                   return;
               }
           }
           long startTime = System.currentTimeMillis();
           // A new RGB_565 bitmap is made when there is none or the current one is immutable;
           // otherwise the existing mutable bitmap is redrawn in place.
           if (this.view.displayBitmap == null || !this.view.displayBitmap.isMutable()) {
               Bitmap b = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
               AnimatedGifLoader.drawBitmap(this.filePath, curFrame, b, true);
               synchronized (this.view.runner_id) {
                   // A bitmap decoded for a runner that was cancelled is recycled instead of being
                   // published to the view.
                   if (this.runnerId != this.view.runner_id.get()) {
                       b.recycle();
                       return;
                   }
               }
               this.view.displayBitmap = b;
           } else {
               AnimatedGifLoader.drawBitmap(this.filePath, curFrame, this.view.displayBitmap, true);
           }
           // The decode time is subtracted from the frame delay below, keeping the overall frame
           // timing close to the GIF's values.
           long loadTime = System.currentTimeMillis() - startTime;
           synchronized (this.view.runner_id) {
               if (this.runnerId != this.view.runner_id.get()) {
                   return;
               }
           }
           // Only frame 0 is cached, and as an immutable copy, so later frames drawn into
           // displayBitmap do not alter the cached image.
           if (curFrame == 0 && BitmapCache.getInstance().getBitmap(this.filePath) == null) {
               try {
                   Bitmap secondBitmap = this.view.displayBitmap.copy(this.view.displayBitmap.getConfig(), false);
                   BitmapCache.getInstance().putBitmap(this.filePath, secondBitmap);
               } catch (Exception e) {
                   Logger.error(e);
               }
           }

           this.view.setStatus(AnimationStatus.PLAYING);
           this.view.hideLoaderView();
           if (this.frameDurations == null) {
               return;
           }
           try {
               this.view.owner.postInvalidate();
               // 프레임 지연값은 10ms 단위
               long sleepTime = 10 * this.frameDurations[curFrame] - loadTime;
               // For example, a delay of 8 with a 30 ms decode sleeps 50 ms; a decode longer than
               // the delay skips the sleep.
               if (sleepTime > 0) {
                   Thread.sleep(sleepTime);
               }
           } catch (Exception e2) {
               // An interrupt during sleep, or any other failure here, ends this runner.
               Logger.error(e2);
               return;
           }
           synchronized (this.view.runner_id) {
               if (this.runnerId != this.view.runner_id.get()) {
                   return;
               }
           }

           // Wraps after the last frame, so 3 frames play 0, 1, 2, 0, and each wrap counts as one
           // finished loop.
           curFrame = (curFrame + 1) % this.frameDurations.length;
           if (curFrame == 0) {
               loopCount++;
               // Stops only when maxLoopCount is reached and owner.isRepeat() is also true;
               // otherwise it keeps looping until a newer runner id cancels it.
               if (loopCount >= this.view.maxLoopCount && this.view.owner.isRepeat()) {
                    this.view.status = AnimationStatus.STOPPED;
                    this.view.owner.scheduleFinishCallback();
                    return;
                }
            }
       }
   }
}
