package com.nhn.android.maps.internal;

/**
 * Mutable integer pair. The no-argument form starts at (0, 0).
 */
public final class IntPoint {
	public int x;
	public int y;

	public IntPoint() {
		this.setPosition(0, 0);
	}

	public IntPoint(final int x, final int y) {
		this.setPosition(x, y);
	}
	
	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}
}
