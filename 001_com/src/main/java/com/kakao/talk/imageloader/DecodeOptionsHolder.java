/*
 * Gives each thread its own DecodeState and resets its decode options on every get (ARGB_8888,
 * sample size 1, no dithering) before handing them out.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;

final class DecodeOptionsHolder extends ThreadLocal<DecodeState> {
  @Override
  protected final DecodeState initialValue() {
    return new DecodeState();
  }

  @Override
  public final DecodeState get() {
    DecodeState state = super.get();
    state.options.inDither = false;
    state.options.inPurgeable = true;
    state.options.inInputShareable = true;
    state.options.inSampleSize = 1;
    state.options.inPreferredConfig = Bitmap.Config.ARGB_8888;

    return state;
  }
}
