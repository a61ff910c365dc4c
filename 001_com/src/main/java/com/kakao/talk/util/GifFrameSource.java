/*
 * Frame supplier for a GIF view: the current bitmap, its delay, and a step to the next frame.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

public interface GifFrameSource {
    public Bitmap getBitmap();

    public int getDelay();

    public boolean nextFrame();
}
