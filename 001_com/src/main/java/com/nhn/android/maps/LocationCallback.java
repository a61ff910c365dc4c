/*
 * Receives search start, each accepted position and search stop notifications.
 */
package com.nhn.android.maps;

import com.nhn.android.maps.geo.LonLatPoint;

public interface LocationCallback {
	
	void onSearchStart();

	boolean onLocationUpdate(LonLatPoint point);

	void onSearchStop();

}
