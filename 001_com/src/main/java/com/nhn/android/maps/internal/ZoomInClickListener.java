/*
 * Click handler for the zoom-in button that ZoomController.getZoomControls installs; each click
 * asks zoomAtCenter for one zoom-in step around the map centre.
 */
package com.nhn.android.maps.internal;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	
	final ZoomController zoomController;
	
	ZoomInClickListener(ZoomController zoomController) {
		this.zoomController = zoomController;
	}
	
	@Override
	public final void onClick(View v) {
		final boolean zoomIn = true;
		
		// do zoom by one step
		zoomController.zoomAtCenter(zoomIn);
	}
	
}
