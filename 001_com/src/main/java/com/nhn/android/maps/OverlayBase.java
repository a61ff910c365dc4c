/*
 * Base for map overlays: default no-op drawing and input hooks that subclasses override, flags
 * read through final getters, and a helper that draws a drawable at a screen point, optionally as
 * a flattened shadow. drawAnimated by default just draws and reports no animation.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public abstract class OverlayBase {
	/**
	 * If the overlay is interactive.
	 */
	protected boolean interactive;
	
	protected boolean scrollable;
	
	/**
	 * Stores whether the overlay is animating.
	 */
	protected boolean animating;
	private boolean clickable;
	
	/**
	 * With drawInCircle the drawable is tinted half-transparent black, skewed by -0.9 and squashed
	 * to half height, giving a slanted shadow; the filter is cleared and the canvas restored
	 * afterwards.
	 */
	public static void drawDrawable(Canvas canvas, Drawable drawable, int x, int y, boolean drawInCircle) {
		if (drawInCircle)
			drawable.setColorFilter(0x7f000000, PorterDuff.Mode.SRC_IN);
		
		canvas.save();
		canvas.translate(x, y);

		if (drawInCircle) {
			canvas.skew(-0.9f, 0.0f);
			canvas.scale(1.0f, 0.5f);
		}

		drawable.draw(canvas);

		if (drawInCircle)
			drawable.clearColorFilter();

		canvas.restore();
	}
	
	public void draw(Canvas canvas, NMapView mapView) {
		
	}
	
	public boolean onSingleTap(int screenX, int screenY, NMapView mapView) {
		return false;
	}
	
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		return false;
	}
	
	public void setSize(int width, int height) {
		
	}
	
	public void drawForeground(Canvas canvas, NMapView mapView) {
		
	}
	
	public boolean drawAnimated(Canvas canvas, NMapView mapView, long now) {
		draw(canvas, mapView);
		return false;
	}
	
	public boolean onMove(MotionEvent event, NMapView mapView) {
		return false;
	}
	
	public final boolean isInteractive() {
		return interactive;
	}
	
	public final boolean isScrollable() {
		return scrollable;
	}
	
	public final boolean isAnimating() {
		return animating;
	}
	public final boolean isClickable() {
		return clickable;
	}
}
