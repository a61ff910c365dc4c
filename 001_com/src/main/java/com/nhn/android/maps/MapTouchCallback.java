/*
 * Callbacks for each stage of a map touch, plus long press and double tap.
 */
package com.nhn.android.maps;

import android.view.MotionEvent;

public interface MapTouchCallback {
	void onTouchBegin();
	void onTouchDispatch(NMapView map, MotionEvent event);
	void onTouchEnd();
	void onTouchCancel();
	void onLongPress();
	void onDoubleTap();
}
