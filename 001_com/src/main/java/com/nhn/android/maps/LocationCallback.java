package com.nhn.android.maps;

import com.nhn.android.maps.geo.GeoPoint2;

/**
 * Receives search start and stop events and each reported fix from LocationTracker.
 */
public interface LocationCallback {
	
	void onSearchStart();

	boolean onLocationUpdate(GeoPoint2 point);

	void onSearchStop();

}
