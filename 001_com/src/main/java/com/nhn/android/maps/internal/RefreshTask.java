/*
 * Runnable that replays the tracker's last location once per fix request while the tracker runs;
 * the flag is cleared before the replay.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.LocationTracker;

public final class RefreshTask implements Runnable {

	final LocationTracker loader;

	public RefreshTask(LocationTracker loader) {
		this.loader = loader;
	}

	public final void run() { 
			
			if (LocationTracker.isFixRequested(this.loader) && LocationTracker.isRunning(this.loader)) {
			LocationTracker.clearFixRequested(this.loader);
			LocationTracker.replayLastLocation(this.loader);
		    }
	} 

}
