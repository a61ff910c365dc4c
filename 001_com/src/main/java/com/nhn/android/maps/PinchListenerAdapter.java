/*
 * Default PinchListener that declines every pinch by returning false.
 */
package com.nhn.android.maps;

public class PinchListenerAdapter implements PinchListener {
	@Override
	public boolean onPinch(PinchGestureDetector detector) {
		return false;
	}
}
