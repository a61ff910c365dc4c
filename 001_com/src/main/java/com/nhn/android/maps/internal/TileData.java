/*
 * Public holder pairing a count with an OptionalGzipInputStream.
 */
package com.nhn.android.maps.internal;

public final class TileData {
	public int count;
	public OptionalGzipInputStream stream;
}
