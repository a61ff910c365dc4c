/*
 * Feeds pinch scale factors into the owning ZoomController. It starts a pinch once the factors
 * drift far enough from 1, then clamps and applies them.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.ScaleListener;

final class ZoomScaleListener implements ScaleListener
{
	final ZoomController owner;
	
	ZoomScaleListener(ZoomController zoomController)
	{
		this(zoomController, (byte)0);
	}
	
	private ZoomScaleListener(ZoomController zoomController, byte byte0)
	{
		super();
		this.owner = zoomController;
	}
	
	@Override
	public final boolean onScale(float f)
	{
		// Factors multiply: 1.02 applied twice gives 1.0404.
		owner.baseScale = f * owner.baseScale;
		
		if (!owner.pinching)
		{
			// Before a pinch starts, drift under 0.05 is ignored, so 1.0404 does nothing but
			// 1.0612 starts the pinch.
			if (Math.abs(owner.baseScale - 1.0F) < 0.05F)
				return true;
			
			// A pinch ends any touch in progress and any running zoom animation.
			owner.mapView.getOverlayController().finishTouch();
			owner.updateZoomLimits();
			owner.endZoomGesture();
			owner.pinching = true;
			
		}
		// Clamped after updateZoomLimits has run, so minScale and maxScale hold the limits it set.
		owner.baseScale = Math.max(owner.minScale, Math.min(owner.baseScale, owner.maxScale));
		
		if (!owner.scaleChanged)
			owner.scaleChanged = true;
		
		MapTransitionOverlay mapxitionoverlay = owner.mapController.getAnimationController();
		if (mapxitionoverlay != null)
			owner.applyZoomAtCenter(mapxitionoverlay);
		
		owner.currentScale = owner.baseScale;
		return true;
	}
}
