/*
 * Keeps the map's rotation angle as two matrix pairs. One pair rotates about the view center and
 * is used to draw the canvas, rotate points and map touch events back. The other rotates about the
 * origin and is used by unrotatePoint. Every change of angle goes through setRotation, which
 * rebuilds both pairs and requests a redraw. startAnimation eases the angle back to upright with a
 * linear animator of duration 250, and advanceAnimation must be called each frame to step it.
 */
package com.nhn.android.maps.internal;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.IntPoint;

public final class RotationController {
	private final TimedInterpolator animator;
	
	private float angle;
	/**
	 * True from startAnimation until the animation completes, which blocks a second start.
	 */
	private boolean animating;
	
	// Rotation
	private final Matrix rotateMatrix = new Matrix();
	private final Matrix inverseRotateMatrix = new Matrix();
	private final float[] tmpPoint = new float[2];
	private final Matrix unrotateMatrix = new Matrix();
	private final Matrix unrotateInverse = new Matrix();
	/**
	 * Shared scratch storage; the point methods reuse it and tmpPoint on each call, so they must
	 * not run concurrently.
	 */
	private final Point scratchPoint = new Point();
	private final NMapView mapView;
	private final MapViewController mapController;
	/**
	 * Gates advanceAnimation; it is cleared once the animator's time has elapsed.
	 */
	private boolean animationActive;
	
	/**
	 * Instantiates a new rotation controller.
	 * 
	 * @param mapView the map view
	 * @param mapController the map controller
	 */
	public RotationController(NMapView mapView, MapViewController mapController) {
		this.mapView = mapView;
		this.mapController = mapController;
		
		this.animationActive = false;
		this.animating = false;
		animator = new TimedInterpolator(new LinearInterpolator(), 250L);
	}
	
	/**
	 * Sets the rotation.
	 * 
	 * @param angle the new rotation
	 */
	public final void setRotation(float angle) {
		String errorText;
		
		this.angle = angle;
		unrotateMatrix.setRotate(angle);
		if (!unrotateMatrix.invert(unrotateInverse)) {
			errorText = "Singular matrix " + unrotateMatrix;
		}
		
		// The pivot is the view center, integer-divided from the current width and height, so this
		// must run again if the size changes.
		rotateMatrix.setRotate(this.angle, mapView.getWidth()/2, mapView.getHeight()/2);
		boolean invert = rotateMatrix.invert(inverseRotateMatrix);
		if (!invert) {
			errorText = "Singular matrix " + rotateMatrix;
		}
		
		mapView.postInvalidate();
	}
	
	/**
	 * Apply to canvas.
	 * 
	 * @param canvas the canvas
	 */
	public final void applyToCanvas(Canvas canvas) {
		canvas.concat(rotateMatrix);
	}
	
	/**
	 * Unrotate point.
	 * 
	 * @param point the point
	 */
	public final void unrotatePoint(Point point) {
		tmpPoint[0] = point.x;
		tmpPoint[1] = point.y;
		
		// Uses the origin-pivot matrix, and the results are truncated to int.
		unrotateMatrix.mapPoints(tmpPoint);
		
		point.x = (int) tmpPoint[0];
		point.y = (int) tmpPoint[1];
	}
	
	/**
	 * Rotate event.
	 * 
	 * @param event the event
	 */
	public final void rotateEvent(MotionEvent event) {
		int eventType = OverlayRenderer.getInstance().handleTouch(event);
		// The event is moved into unrotated map coordinates only when the overlay renderer returns
		// 1; otherwise it is left as it is.
		if (eventType == 1) {
			tmpPoint[0] = event.getX();
			tmpPoint[1] = event.getY();
			
			inverseRotateMatrix.mapPoints(tmpPoint);
			event.setLocation(tmpPoint[0], tmpPoint[1]);
		}
	}
	
	/**
	 * Rotate offset.
	 * 
	 * @param offset the offset
	 * @param inverted the inverted
	 */
	public final void rotateOffset(IntPoint offset, boolean inverted) {
		int x, y;
		// The y axis is flipped before and after, so the rotation is applied in a y-up frame.
		if (inverted) {
			offset.y = -offset.y;
		}
		
		scratchPoint.x = offset.x;
		scratchPoint.y = offset.y;
		inverseRotatePoint(scratchPoint);
		x = scratchPoint.x;
		y = scratchPoint.y;
		
		scratchPoint.x = 0;
		scratchPoint.y = 0;
		// Subtracting where the origin lands cancels the pivot's translation and leaves a pure
		// rotation: at angle 90, an offset (10,0) becomes about (0,-10), truncated to int.
		inverseRotatePoint(scratchPoint);
		offset.x = (x - scratchPoint.x);
		offset.y = (y - scratchPoint.y);
		
		if (inverted) {
			offset.y  = -offset.y;
		}
	}
	
	/**
	 * Rotate int offset.
	 * 
	 * @param offset the offset
	 */
	public final void rotateIntOffset(int[] offset) {
		int x, y;
		
		scratchPoint.x = offset[0];
		scratchPoint.y = offset[1];
		
		inverseRotatePoint(scratchPoint);
		x = scratchPoint.x;
		y = scratchPoint.y;
		
		scratchPoint.x = 0;
		scratchPoint.y = 0;
		
		inverseRotatePoint(scratchPoint);
		
		offset[0] = (x - scratchPoint.x);
		offset[1] = (y - scratchPoint.y);
	}
	
	/**
	 * Checks if is animating.
	 * 
	 * @return true, if is animating
	 */
	public final boolean isAnimating() {
		return this.animating;
	}
	
	/**
	 * Advance animation.
	 * 
	 * @param elapsed the elapsed
	 * @return true, if successful
	 */
	public final boolean advanceAnimation(long elapsed) {
		if (!this.animationActive) {
			return false;
		}
		
		// While the user interacts, the animator is restarted each frame, which postpones the
		// return, and false is returned.
		if (this.mapController.isInteracting()) {
			if (this.animating) {
				this.animator.start();
				return false;
			}
		} else if (!this.animator.hasElapsed(elapsed)) {
			// Returning true asks the caller to keep drawing frames.
			float newAngle = this.animator.interpolate(elapsed);
			setRotation(newAngle);
			
			return true;
		} else if (this.animationActive) {
			this.animationActive = false;
			
			if (this.animating) {
				this.animating = false;
				this.mapView.resetMode();
			}
			
			// Snaps to the exact end value, since the last interpolated step may fall short of it.
			setRotation(this.animator.getEndValue());
			return true;
		}
		
		return false;
	}
	
	/**
	 * Gets the angle.
	 * 
	 * @return the angle
	 */
	public final float getAngle() {
		return angle;
	}
	
	/**
	 * Inverse rotate point.
	 * 
	 * @param point the point
	 */
	public final void inverseRotatePoint(Point point) {
		tmpPoint[0] = point.x;
		tmpPoint[1] = point.y;
		inverseRotateMatrix.mapPoints(tmpPoint);
		point.x = (int) tmpPoint[0];
		point.y = (int) tmpPoint[1];
	}
	
	/**
	 * Start animation.
	 */
	public final void startAnimation() {
		if (this.animating)
			return;
		
		float fromVal = this.angle;
		// Turns back the short way: 270 goes to 360, while 90 and 180 go to 0.
		float toVal = ((fromVal > 180.0f) ? 360.0f : 0);
		
		animator.setRange(fromVal, toVal);
		animator.start();
		animationActive = true;
		animating = true;
		mapView.postInvalidate();
	}
	
	/**
	 * Rotate point.
	 * 
	 * @param point the point
	 */
	public final void rotatePoint(Point point) {
		tmpPoint[0] = point.x;
		tmpPoint[1] = point.y;
		rotateMatrix.mapPoints(tmpPoint);
		point.x = (int) tmpPoint[0];
		point.y = (int) tmpPoint[1];
	}
	
	/**
	 * Refresh rotation.
	 */
	public final void refreshRotation() {
		// Rebuilds both matrices from the current view size without changing the angle.
		setRotation(this.angle);
	}
}
