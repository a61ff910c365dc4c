/*
 * Plays frames from a GifFrameSource in an ImageView. start sets running and posts a
 * GifDrawRunnable. showFrame displays the source's bitmap and posts a GifVisibleDrawRunnable after
 * that frame's delay. After detaching clears running, showFrame neither shows nor posts anything.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GIFDecodedImageView extends ImageView {

  GifFrameSource frameSource = null;
  /**
   * Also guards start, so a second call while running posts nothing.
   */
  boolean running = false;

  public GIFDecodedImageView(Context context) {
    super(context);
  }

  public GIFDecodedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // 현재 프레임을 보여주고, 그 프레임의 지연 시간 뒤에 다음 프레임이 보이도록 예약한다.
  static void showFrame(GIFDecodedImageView view) {
    // setFrameSource must come before this runs, because a null frameSource makes getBitmap throw.
    // A null bitmap or a negative delay leaves the image unchanged and posts nothing.
    if (view.running) {
      Bitmap bitmap = view.frameSource.getBitmap();
      if (bitmap != null) {
        int delay = view.frameSource.getDelay();
        if (delay >= 0) {
          view.setImageBitmap(bitmap);
          view.postDelayed(new GifVisibleDrawRunnable(view), delay);
        }
      }
    }
  }

  public final void start() {
    if (running) {
      return;
    }
    running = true;
    post(new GifDrawRunnable(this));
  }

  public final void setFrameSource(GifFrameSource source) {
    frameSource = source;
  }


  @Override
  protected void onDetachedFromWindow() {
    running = false;
    super.onDetachedFromWindow();
  }
}
