/*
 * Callback that receives each smoothed heading; OrientationSensorListener ignores the returned
 * boolean.
 */
package com.nhn.android.maps;

public interface HeadingListener {
	public boolean onHeadingChanged(float heading);
}
