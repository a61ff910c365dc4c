/*
 * Detects two-finger pinches inside a view rectangle and reports them to a PinchListener. A second
 * pointer going down stores a start event. A pinch begins only when OverlayRenderer counts at
 * least two touches and both pointers are clear of the screen's edge slop, either at once or on a
 * later move while pointerActive. During a pinch, each move recomputes span, focus and pressure
 * against the start event. Cancel or a pointer lifting ends the pinch and recycles the stored
 * events.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nhn.android.maps.internal.OverlayRenderer;

public final class PinchGestureDetector {
	private final Context context;
	private final PinchListener listener;
	private MotionEvent startEvent;
	private MotionEvent currentEvent;
	private float spanX;
	private float spanY;
	private float focusX;
	private float focusY;
	private boolean inProgress;
	private float startSpanX;
	private float startSpanY;
	private float currentSpan;
	private float initialSpan;
	private float scaleFactor;
	private long timeDelta;
	private float pressure;
	private float startPressure;
	/**
	 * True while two pointers are down but at least one lies in the edge zone, so each move
	 * re-checks whether a pinch can start.
	 */
	private boolean pointerActive;
	private final float edgeSlop;
	/**
	 * Far limits of the edge-free zone in raw screen pixels, taken from the display metrics at
	 * each pointer-down.
	 */
	private float maxX;
	private float maxY;
	private final Rect bounds;

	public PinchGestureDetector(Context context, PinchListener listener, Rect bounds) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		this.context = context;
		this.listener = listener;
		this.edgeSlop = configuration.getScaledEdgeSlop();
		this.bounds = bounds;
	}

	// raw X of the second pointer
	private float computeSpanX(MotionEvent event) {
		// The first pointer's gap between local and raw x is applied to the second pointer;
		// bounds.left cancels out. With getX 50 and raw 150 the gap is -100, so a second pointer
		// at local 80 gives raw 180.
		float rawOffset = event.getX() - bounds.left - event.getRawX();
		return event.getX(1) - bounds.left - rawOffset;
	}

	// raw Y of the second pointer
	private float computeSpanY(MotionEvent event) {
		float rawOffset = event.getY() - bounds.top - event.getRawY();
		return event.getY(1) - bounds.top - rawOffset;
	}

	private void endGesture() {
		if (!pointerActive) {
			PinchListener pinchListener = listener;
		}
		resetGesture();
	}

	/**
	 * Both stored events are copies from MotionEvent.obtain and are recycled here, so no copy
	 * outlives the gesture.
	 */
	private void resetGesture() {
		if (startEvent != null) {
			startEvent.recycle();
			startEvent = null;
		}
		if (currentEvent != null) {
			currentEvent.recycle();
			currentEvent = null;
		}
		pointerActive = false;
		inProgress = false;
	}

	/**
	 * Requires a non-null startEvent and two pointers in both events. Setting the cached values to
	 * -1 makes getScaleFactor recompute them. For pointers at (100, 200) and (300, 400), the span
	 * is (200, 200) and the focus is (200, 300).
	 */
	private void saveGestureState(MotionEvent event) {
		if (currentEvent != null) {
			currentEvent.recycle();
		}
		currentEvent = MotionEvent.obtain(event);
		currentSpan = initialSpan = scaleFactor = -1f;

		MotionEvent start = startEvent;
		float sx0 = start.getX(0) - bounds.left;
		float sy0 = start.getY(0) - bounds.top;
		float sx1 = start.getX(1) - bounds.left;
		float sy1 = start.getY(1) - bounds.top;

		float cx0 = event.getX(0) - bounds.left;
		float cy0 = event.getY(0) - bounds.top;
		float cx1 = event.getX(1) - bounds.left;
		float cy1 = event.getY(1) - bounds.top;

		startSpanX = sx1 - sx0;
		startSpanY = sy1 - sy0;
		spanX = cx1 - cx0;
		spanY = cy1 - cy0;
		focusX = cx0 + spanX * 0.5f;
		focusY = cy0 + spanY * 0.5f;
		timeDelta = event.getEventTime() - start.getEventTime();
		pressure = event.getPressure(0) + event.getPressure(1);
		startPressure = start.getPressure(0) + start.getPressure(1);
	}

	/**
	 * -1 marks a value not yet computed. A start span of 100 and a current span of 150 give 1.5. A
	 * zero start span gives Infinity or NaN under float division.
	 */
	public final float getScaleFactor() {
		if (scaleFactor == -1f) {
			if (currentSpan == -1f)
				currentSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
			float current = currentSpan;
			if (initialSpan == -1f)
				initialSpan = FloatMath.sqrt(startSpanX * startSpanX + startSpanY * startSpanY);
			scaleFactor = current / initialSpan;
		}
		return scaleFactor;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if (!inProgress) {
			// Masking with 0xff drops the pointer-index bits and keeps the action code.
			switch (action & 0xff) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					maxX = metrics.widthPixels - edgeSlop;
					maxY = metrics.heightPixels - edgeSlop;
					resetGesture();
					startEvent = MotionEvent.obtain(event);
					timeDelta = 0L;
					saveGestureState(event);
					// Fewer than two touches counted: no pinch starts and the edge checks are
					// skipped.
					if(OverlayRenderer.getInstance().handleTouch(event) < 2){
						pointerActive = false;
						break;
					}

					boolean pointer1OutOfBounds = false;
					boolean pointer2OutOfBounds = false;
					if ((event.getRawX() < edgeSlop)
						|| (event.getRawY() < edgeSlop)
						|| (event.getRawX() > maxX)
						|| (event.getRawY() > maxY)) {
						pointer1OutOfBounds = true;
					}
					if ((computeSpanX(event) < edgeSlop)
						|| (computeSpanY(event) < edgeSlop)
						|| (computeSpanX(event) > maxX)
						|| (computeSpanY(event) > maxY)) {
						pointer2OutOfBounds = true;
					}
					// A focus of -1 marks that no pointer is usable. If only one pointer is in the
					// edge zone, the focus moves to the other pointer.
					if (pointer1OutOfBounds && pointer2OutOfBounds) {
						focusX = focusY = -1f;
						pointerActive = true;
						break;
					}
					if (pointer1OutOfBounds) {
						focusX = event.getX(1) - bounds.left;
						focusY = event.getY(1) - bounds.top;
						pointerActive = true;
						break;
					}
					if (pointer2OutOfBounds) {
						focusX = event.getX(0) - bounds.left;
						focusY = event.getY(0) - bounds.top;
						pointerActive = true;
						break;
					}
					PinchListener pinchListener = listener;
					inProgress = true;
					break;
				}
				case MotionEvent.ACTION_POINTER_UP:
					if (pointerActive) {
						// Focus moves to whichever of the first two pointers stays down.
						final int removedIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK)
							>> MotionEvent.ACTION_POINTER_ID_SHIFT;
						final int liveIndex = removedIndex == 0 ? 1 : 0;
						focusX = event.getX(liveIndex) - bounds.left;
						focusY = event.getY(liveIndex) - bounds.top;
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE: {
					if (pointerActive) {
						if(OverlayRenderer.getInstance().handleTouch(event) < 2){
							pointerActive = false;
							break;
						}

						boolean pointer1OutOfBounds = false;
						boolean pointer2OutOfBounds = false;
						if ((event.getRawX() < edgeSlop)
							|| (event.getRawY() < edgeSlop)
							|| (event.getRawX() > maxX)
							|| (event.getRawY() > maxY)) {
							pointer1OutOfBounds = true;
						}
						if ((computeSpanX(event) < edgeSlop)
							|| (computeSpanY(event) < edgeSlop)
							|| (computeSpanX(event) > maxX)
							|| (computeSpanY(event) > maxY)) {
							pointer2OutOfBounds = true;
						}
						if (pointer1OutOfBounds && pointer2OutOfBounds) {
							focusX = focusY = -1f;
							break;
						}
						if (pointer1OutOfBounds) {
							focusX = event.getX(1) - bounds.left;
							focusY = event.getY(1) - bounds.top;
							break;
						}
						if (pointer2OutOfBounds) {
							focusX = event.getX(0) - bounds.left;
							focusY = event.getY(0) - bounds.top;
							break;
						}
						pointerActive = false;
						PinchListener pinchListener = listener;
						inProgress = true;
					}
					break;
				}
			}
		} else {
			switch (action & 0xff) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE: {
					saveGestureState(event);
					// Moves with a pressure drop are ignored. A start pressure of 1.0 and a
					// current pressure of 0.6 give 0.6, below 0.67, so the listener is not asked
					// and the baseline stays.
					if (pressure / startPressure > 0.67f) {
						// A true answer makes this event the new baseline, so the next scale
						// factor is measured from here and not from the first touch.
						if (listener.onPinch(this)) {
							startEvent.recycle();
							startEvent = MotionEvent.obtain(event);
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
					endGesture();
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Recomputes span and focus from the lifting event before endGesture discards
					// the stored events.
					saveGestureState(event);
					final int removedIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK)
					>> MotionEvent.ACTION_POINTER_ID_SHIFT;
					final int liveIndex = removedIndex == 0 ? 1 : 0;
					focusX = event.getX(liveIndex) - bounds.left;
					focusY = event.getY(liveIndex) - bounds.top;
					endGesture();
					break;
			}
		}
		// Every event is reported as handled, whatever the gesture state.
		return true;
	}
}
