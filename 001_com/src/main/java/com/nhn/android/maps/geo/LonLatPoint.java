package com.nhn.android.maps.geo;

/**
 * A point on the map in degrees, given x (east) first as the map code does: new LonLatPoint(127.0,
 * 37.5) holds 127.0 in longitude and 37.5 in latitude, the fields the projection reads as x and y.
 */
public final class LonLatPoint {
    public double latitude;
    public double longitude;

    public LonLatPoint() {
    }

    public LonLatPoint(double longitude, double latitude) {
        set(longitude, latitude);
    }

    public final void set(double longitude, double latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Millionths of a degree, truncated toward zero. */
    public final int getLongitudeE6() {
        return (int) (this.longitude * 1000000.0D);
    }

    public final int getLatitudeE6() {
        return (int) (this.latitude * 1000000.0D);
    }

    @Override
    public final String toString() {
        return this.latitude + "," + this.longitude;
    }
}
