/*
 * Hides the owner's zoom controls unless they have focus; while they are focused, it reschedules
 * the owner's hide task after zoomControlsTimeout.
 */
package com.nhn.android.maps.internal;

final class HideOnFocusLostTask implements Runnable
{
	final ZoomController owner;

	HideOnFocusLostTask(ZoomController zoomController)
	{
		this.owner = zoomController;
	}

	@Override
	public final void run()
	{
		if (!this.owner.zoomControls.hasFocus())
		{
			this.owner.zoomControls.hide();
		}
		else
		{
			// Removing first keeps only one pending copy.
			this.owner.handler.removeCallbacks(this.owner.hideZoomTask);
			this.owner.handler.postDelayed(this.owner.hideZoomTask, ZoomController.zoomControlsTimeout);
		}
	}
}
