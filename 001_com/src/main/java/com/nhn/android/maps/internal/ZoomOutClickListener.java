/*
 * Click handler for the zoom-out button that ZoomController.getZoomControls installs; each click
 * asks zoomAtCenter for one zoom-out step around the map centre.
 */
package com.nhn.android.maps.internal;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
	
	final ZoomController zoomController;
	
	ZoomOutClickListener(ZoomController zoomController) {
		this.zoomController = zoomController;
	}
	
	@Override
	public final void onClick(View v) {
		final boolean zoomIn = false;

		// do zoom by one step
		zoomController.zoomAtCenter(zoomIn);
	}
}
