/*
 * OverlayRenderer that counts pointers and creates views exactly like the hardware variant, but
 * whose drawOverlay returns false for every canvas.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.MapTouchHandler;

/**
 * 소프트웨어 렌더링 サポート
 */
final class SoftwareRenderSupport extends OverlayRenderer {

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
		return false;
	}
}
