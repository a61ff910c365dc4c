package com.nhn.android.maps.geo;

/**
 * A point on the map in degrees, given x (east) first as the map code does: new GeoPoint2(127.0,
 * 37.5) holds 127.0 in latitude and 37.5 in longitude, the fields the projection reads as x and y.
 */
public final class GeoPoint2 {
    public double longitude;
    public double latitude;

    public GeoPoint2() {
    }

    public GeoPoint2(double latitude, double longitude) {
        set(latitude, longitude);
    }

    public final void set(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /** Millionths of a degree, truncated toward zero. */
    public final int getLatitudeE6() {
        return (int) (this.latitude * 1000000.0D);
    }

    public final int getLongitudeE6() {
        return (int) (this.longitude * 1000000.0D);
    }

    @Override
    public final String toString() {
        return this.longitude + "," + this.latitude;
    }
}
