/*
 * Lets callers ask whether the map is ready.
 */
package com.nhn.android.maps;

public interface MapReadyChecker {
	boolean isReady();
}
