/*
 * Receives pinch updates; returning true makes the detector rebase its start.
 */
package com.nhn.android.maps;

public interface PinchListener {
	boolean onPinch(PinchGestureDetector detector);
}
