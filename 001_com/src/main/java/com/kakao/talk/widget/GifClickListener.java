/*
 * Replays an emoticon on click. It submits a new GifFrameRunnable for the cached file to
 * AnimatedGifView's shared executor and, when the resource has a non-empty sound, plays that
 * sound.
 */
package com.kakao.talk.widget;

import android.view.View;

import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.util.FileCache;

import java.io.File;

final class GifClickListener implements View.OnClickListener {
   final AnimatedGifView gifView;

   GifClickListener(AnimatedGifView gifView) {
      this.gifView = gifView;
   }

   @Override
   public final void onClick(View v) {
       File file = FileCache.getCacheFile(this.gifView.resource.getServerPath(), Constants.EMOTICON_CACHE_TYPE);
       // incrementAndGet gives the new runner a fresh id, so any runner already playing sees a
       // mismatch at its next check and stops.
       AnimatedGifView.executor.execute(new GifFrameRunnable(this.gifView, file.getAbsolutePath(), this.gifView.runner_id.incrementAndGet(), this.gifView.image_width, this.gifView.image_height, this.gifView.frameDelay));
       if (this.gifView.resource.getSound() != null && !"".equals(this.gifView.resource.getSound())) {
            CallSoundManager.getInstance().playEmoticonSound(this.gifView.resource);
        }
   }
}
