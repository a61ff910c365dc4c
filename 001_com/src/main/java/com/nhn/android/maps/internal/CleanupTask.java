/*
 * Runnable that tells a location tracker to stop searching, but only while the tracker is running
 * and has a current point.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.LocationTracker;

public final class CleanupTask implements Runnable {

    final LocationTracker loader;

    public CleanupTask(LocationTracker loader) {
	this.loader = loader;
    }

    public final void run() {
        if (LocationTracker.getCurrentPoint(this.loader) != null && LocationTracker.isRunning(this.loader)) {
            LocationTracker tracker = this.loader;
            LocationTracker.getCurrentPoint(this.loader);
            LocationTracker.notifySearchStop(tracker);
        }
    }
}
