/*
 * Runnable that tells a location tracker a search has started, only while it is running and has no
 * first fix yet.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.LocationTracker;

public final class FetchTask implements Runnable {

    final LocationTracker loader;

    public FetchTask(LocationTracker loader) {
	this.loader = loader;
    }

    public final void run() {
    	if (!LocationTracker.hasFirstFix(this.loader) && LocationTracker.isRunning(this.loader)) {
    		LocationTracker.notifySearchStart(this.loader);
	}
    }
}
