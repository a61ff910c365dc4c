/*
 * Shows an animated GIF in one of two modes. When animatedView exists, measuring, drawing, loop
 * limits and loading are forwarded to it. Otherwise the view keeps a GifDecoder and a current
 * frame Bitmap, and the decoder comes from GifDecoderCache, from setDecoder or from a raw
 * resource. onDecoderReady picks the first frame and starts playback if a start was requested. A
 * worker thread then advances frames and calls postInvalidate, and onDraw paints the current
 * frame.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.widget.AnimatedGifView;

import java.io.InputStream;

public class GIFDecodedView extends View implements Runnable {
  /**
   * Receives the messages from setDecoder (what 0) and clearDecoder (what -1), and runs finish
   * callbacks 500 ms after they are posted.
   */
  private Handler handler = new GifViewHandler(this);

  private GifDecoder decoder;

  /**
   * Written by the view's methods and read by the worker in run; volatile lets a false value reach
   * the loop.
   */
  private volatile boolean running = false;

  private volatile int frameIndex = 0;
  private volatile int completedLoops = 0;
  private int maxLoops = 4;

  private Bitmap frame;
  private int frameDelay;
  /**
   * Set by prepareLoadingFrame or requestRestart; onDecoderReady starts the animation once and
   * clears it, even if the start fails.
   */
  private boolean startPending = false;

  private GifWorkerBase finishCallback;

  private boolean repeat = true;

  /**
   * Non-null means delegation mode, in which most public methods forward to it and return early.
   */
  AnimatedGifView animatedView;
  private Thread thread;

  private ImageView placeholder;

  private OnClickListener clickListener = new GifClickListener(this);

  public GIFDecodedView(Context context) {
    super(context);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      animatedView = new AnimatedGifView(this);
    }
  }

  public GIFDecodedView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // A gif attribute without a namespace names a raw resource, and 0 means none. With a resource,
    // the decoder is read here synchronously and animatedView stays null.
    int res = attrs.getAttributeResourceValue(null, "gif", 0);
    if (res > 0) {
      decoder = new GifDecoder();

      try {
        InputStream source = getResources().openRawResource(res);
        decoder.read(source);
        onDecoderReady();

      } catch (Resources.NotFoundException e) {
        Logger.error(e);
        return;
      } catch (InterruptedException e) {
        Logger.error(e);
        return;
      }

    } else {
      if (Build.VERSION.SDK_INT >= 8) {
        animatedView = new AnimatedGifView(this);
        return;
      }
    }
  }

  final void onDecoderReady() {
    if (decoder == null) {
      frame = GifDecoderCache.getInstance().getDefaultFrame();
    } else {
      if (placeholder != null) {
        placeholder.setVisibility(GONE);
      }
      frame = decoder.getFrame(0);
    }
    // Needed because onMeasure sizes the view to the current frame.
    this.requestLayout();

    if (startPending) {
      try {
        startAnimation();
      } catch (Exception e) {
        Logger.logException(LogCategory.GIF, e);
      }

      startPending = false;
    }
    setOnClickListener(clickListener);
  }

  final void clearDecoder() {
    decoder = null;

    // Sent at the front of the queue so it overtakes messages already waiting.
    Message msg = handler.obtainMessage(-1);
    handler.sendMessageAtFrontOfQueue(msg);
  }

  public final void setMaxLoopCount(int max) {
    if (animatedView != null) {
      animatedView.setMaxLoopCount(max);
    } else {
      this.maxLoops = max;
    }
  }

  public final void setEmoticon(final EmoticonItemResource item, ImageView placeholder) {
    if (animatedView != null) {
      animatedView.setGifAsync(item, placeholder);
      return;
    }

    // Makes the current worker leave its loop at its next check. A cache hit on the item's server
    // path is applied at once, and a miss hands the item and this view to GifLoader.
    running = false;
    if (placeholder != null) {
      this.placeholder = placeholder;
      this.placeholder.setVisibility(VISIBLE);
    }

    GifDecoderCache.getInstance();
    decoder = GifDecoderCache.get(item.getServerPath());
    if (decoder == null) {
      GifLoader.getInstance().load(item, this);
    } else {
      onDecoderReady();
    }
  }

  public final void setFinishCallback(GifWorkerBase finishCallback) {
    this.finishCallback = finishCallback;
  }

  final void setDecoder(GifDecoder decoder) {
    this.decoder = decoder;

    Message msg = handler.obtainMessage();
    handler.sendMessageAtFrontOfQueue(msg);
  }

  final void useFallbackFrame() {
    frame = GifDecoderCache.getInstance().getFallbackFrame();
    if (placeholder != null) {
      placeholder.setVisibility(GONE);
    }

    this.requestLayout();
  }

  public final void showDefaultFrame() {
    frame = GifDecoderCache.getInstance().getDefaultFrame();
    if (placeholder != null) {
      placeholder.setVisibility(GONE);
    }

    this.requestLayout();
    invalidate();
  }

  final void startAnimation() {
    // Interrupting the old worker breaks its sleep, and its catch ends its loop.
    if (thread != null) {
      thread.interrupt();
    }

    // With startPending set and no decoder, onDecoderReady reaches this throw and logs it.
    if (decoder == null) {
      throw new NullPointerException("FIRST, SET GIF FILE!");
    }

    running = true;
    frameIndex = 0;
    completedLoops = 0;

    decoder.animating = true;

    try {
      frameDelay = decoder.getDelay(0);
      // Only the first delay is clamped here; later delays come from the decoder as they are.
      if (frameDelay < 0) {
        frameDelay = 100;
      }
      frame = decoder.getFrame(0);
      thread = new Thread(this);
      thread.start();
    } catch (Exception e) {
      Logger.logFailure(LogCategory.GIF, "NOT GIF FORMATTED FILE", e);
      // If reading the first frame fails, the decoder's file is deleted when it exists, and any
      // error while doing so is logged.
      try {
        if (!decoder.getFile().exists()) {
          return;
        }
        decoder.getFile().delete();
      } catch (Exception ex) {
        Logger.error(ex);
        return;
      }
    }
  }

  public final void scheduleFinishCallback() {
    if (finishCallback != null) {
      handler.postDelayed(finishCallback, 500);
    }
  }

  @Override
  public boolean equals(Object o) {
    // Two views are equal only when both have decoders and those decoders are equal, so a view
    // without a decoder is not equal even to itself.
    if (o instanceof GIFDecodedView) {
      GIFDecodedView op = (GIFDecodedView) o;
      if (decoder == null || op.decoder == null) {
        return false;
      }
      return decoder.equals(op.decoder);
    }
    return false;
  }

  public final void prepareLoadingFrame() {
    frame = GifDecoderCache.getInstance().getDefaultFrame();
    startPending = true;
  }

  public final void requestRestart() {
    startPending = true;
  }

  public final void disableClick() {
    clickListener = null;
    if (animatedView != null) {
      animatedView.setClickable(false);
    }
  }

  public final boolean isRepeat() {
    return repeat;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (animatedView != null) {
      animatedView.onDraw(canvas);
      return;
    }

    try {
      // A null frame makes drawBitmap throw, and the catch stores the default frame for the next
      // redraw.
      canvas.drawBitmap(frame, 0, 0, new Paint());
    } catch (Exception e) {

      if (frame == null) {
        frame = GifDecoderCache.getInstance().getDefaultFrame();
      }
      Logger.logException(LogCategory.GIF, e);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (animatedView != null) {
      int[] size = animatedView.onMeasure(widthMeasureSpec, heightMeasureSpec);
      setMeasuredDimension(size[0], size[1]);
      return;
    }
    if (frame == null) {
      frame = GifDecoderCache.getInstance().getDefaultFrame();
    }
    // The measure specs are ignored: a 120x120 frame measures 120x120.
    setMeasuredDimension(frame.getWidth(), frame.getHeight());
  }

  @Override
  public void run() {
    // Trace with 3 frames and maxLoops 4: the index goes 1, 2, 0, and each wrap counts a loop.
    // After the fourth wrap, running is cleared, the thread interrupts itself and frame 0 is
    // fetched and invalidated. Sleep then throws at once, so frame 0 stays on screen.
    while (running) {
      try {
        if (running) {
          frameIndex++;

          if (frameIndex == decoder.getFrameCount()) {
            completedLoops++;
            frameIndex = 0;
          }

          if (repeat && completedLoops >= maxLoops) {
            Logger.verbose(completedLoops + " / " + maxLoops);
            // In delegation mode only animatedView is stopped and running stays true, so no finish
            // callback is posted.
            if (animatedView != null) {
              animatedView.stop();
            } else {
              running = false;
              if (thread != null && thread.isAlive()) {
                thread.interrupt();
              }
            }
            completedLoops = 0;
            if (finishCallback != null && !running) {
              handler.postDelayed(finishCallback, 500);
            }
          }

          frameDelay = decoder.getDelay(frameIndex);

          frame = decoder.getFrame(frameIndex);
        }
        postInvalidate();
        // A negative delay makes sleep throw IllegalArgumentException, which also ends the loop.
        Thread.sleep(frameDelay);

      } catch (Exception e) {
        // Any failure, including an interrupt or a decoder error, ends this worker's loop. running
        // is left alone: a worker interrupted by startAnimation must not stop the one it started.
        break;
      }
    }
  }

  @Override
  public String toString() {
    return String.valueOf(hashCode());
  }
}
