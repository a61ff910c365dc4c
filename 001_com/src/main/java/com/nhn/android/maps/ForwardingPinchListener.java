/*
 * Passes each pinch's scale factor to the owner's ScaleListener while the owner is pinching and
 * has a listener; otherwise declines via the adapter's false.
 */
package com.nhn.android.maps;

final class ForwardingPinchListener extends PinchListenerAdapter {
	final MapTouchHandler owner;

	@Override
	public final boolean onPinch(PinchGestureDetector detector) {
		return owner.listener != null && owner.pinching ? owner.listener.onScale(detector.getScaleFactor()) : super.onPinch(detector);
	}

	ForwardingPinchListener(MapTouchHandler owner) {
		this.owner = owner;
	}
}
