/*
 * Holds a mutable pair of integer x and y coordinates.
 */
package com.nhn.android.maps.geo;

public final class IntPoint {
    public int x;
    public int y;

    public IntPoint() {
        this.x = 0;
        this.y = 0;
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.x);
        builder.append(",");
        builder.append(this.y);
        return builder.toString();
    }
}
