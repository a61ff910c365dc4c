/*
 * Feeds touch events to a PinchGestureDetector limited to the given rectangle and, through
 * ForwardingPinchListener, turns pinches into ScaleListener calls. The pinching flag is set from
 * OverlayRenderer's touch count before the detector runs, so onPinch sees the current event's
 * state.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.internal.OverlayRenderer;

public final class MapTouchHandler {
	ScaleListener listener = null;
	private PinchGestureDetector gestureDetector = null;
	boolean pinching = false;

	public final void setListener(ScaleListener listener) {
		this.listener = listener;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		pinching = OverlayRenderer.getInstance().handleTouch(event) > 1;
		return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
	}

	public MapTouchHandler(Context context, Rect bounds) {
		gestureDetector = new PinchGestureDetector(context, new ForwardingPinchListener(this), bounds);
	}
}
