/*
 * Receives a pinch's scale factor; returning true rebases the detector's measurement.
 */
package com.nhn.android.maps;

public interface ScaleListener {
	boolean onScale(float scale);
}
