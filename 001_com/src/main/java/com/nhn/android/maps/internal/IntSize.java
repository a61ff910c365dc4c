/*
 * Mutable pair of public ints. set changes both values together, and toString formats them as, for
 * example, "640x480".
 */
package com.nhn.android.maps.internal;

/**
 * A width and a height in pixels.
 */
public final class IntSize {
    public int width;
    public int height;

    /**
     * Both values start at 0.
     */
    public IntSize() {
    }

    public IntSize(int width, int height) {
        set(width, height);
    }

    public final void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
