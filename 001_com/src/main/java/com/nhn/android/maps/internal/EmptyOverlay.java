/*
 * A do-nothing overlay renderer: handleTouch always returns 1, createView returns no view (null),
 * and drawOverlay draws nothing and returns false.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.MapTouchHandler;

final class EmptyOverlay extends OverlayRenderer
{
  @Override
  public final int handleTouch(MotionEvent event)
  {
    return 1;
  }

  @Override
  public final MapTouchHandler createView(Context context, Rect bounds)
  {
    return null;
  }

  @Override
  public final boolean drawOverlay(Canvas canvas)
  {
    return false;
  }
}
