/*
 * Callbacks for map changes: zoom level, view width and height, center coordinate, and a point
 * selection delivered as an ApiError.
 */
package com.nhn.android.maps;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.response.ApiError;

public interface MapChangeListener {
	void onZoomChanged(int zoomLevel);
	void onViewSizeChanged(int width, int height);
	void onCenterChanged(LonLatPoint center);
	void onPointSelected(ApiError point);
}
