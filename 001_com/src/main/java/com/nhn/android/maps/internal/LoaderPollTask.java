package com.nhn.android.maps.internal;

import com.nhn.android.maps.listener.PoiDataOverlay;

/**
 * LoaderPollTask
 */
public final class LoaderPollTask implements Runnable {

	/** The loader. */
	final PoiDataOverlay loader;

	/**
	 * Instantiates a new loader poll task.
	 * @param dataLoader the data loader
	 */
	public LoaderPollTask(PoiDataOverlay dataLoader) {
		this.loader = dataLoader;
	}

	@Override
	public final void run() {
		// Handles the pending tap. The item is cleared only once its state is non-zero; otherwise
		// it stays pending.
		if (PoiDataOverlay.getPendingSelect(this.loader) != null) {
			this.loader.handleCalloutTap(PoiDataOverlay.getPendingSelect(this.loader));
			if (PoiDataOverlay.getPendingSelect(this.loader).getState() != 0) {
				PoiDataOverlay.clearPendingSelect(this.loader);
			}
		} 
	}
}
