/*
 * OverlayRenderer for hardware drawing: handleTouch reports the event's pointer count, which
 * ZoomController compares with 2, createView wraps the given area in a MapTouchHandler, and
 * drawOverlay answers whether the canvas is hardware accelerated.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.MapTouchHandler;

/**
 * 하드웨어 렌더링 サポート
 */
final class HardwareRenderSupport extends OverlayRenderer {

	@Override
	public final int handleTouch(MotionEvent ev) {
		return ev.getPointerCount();
	}
	
	@Override
    public final MapTouchHandler createView(Context context, Rect rect) { 
		return new MapTouchHandler(context, rect);
	}
	
	@Override	
    public final boolean drawOverlay(Canvas canvas) {
		return canvas.isHardwareAccelerated();
	}
}
