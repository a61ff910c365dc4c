/*
 * Holds a mutable geographic coordinate in decimal degrees and converts it to and from integer
 * microdegrees ("E6", degrees times 1,000,000).
 */
package com.nhn.android.maps.geo;

public final class GeoPoint {
    public double latitude;
    public double longitude;

    public GeoPoint() {
        this.setCoordinates(0.0D, 0.0D);
    }

    public GeoPoint(double latitude, double longitude) {
        this.setCoordinates(latitude, longitude);
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.setCoordinatesE6(latitudeE6, longitudeE6);
    }

    private void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Divides each integer by 1,000,000, so 37500000 becomes 37.5 degrees.
     */
    public final void setCoordinatesE6(int latitudeE6, int longitudeE6) {
        double scale = 1000000.0D;
        this.latitude = (double) latitudeE6 / scale;
        this.longitude = (double) longitudeE6 / scale;
    }

    /**
     * The cast truncates toward zero instead of rounding, so digits past the sixth decimal place
     * are dropped.
     */
    public final int getLatitudeE6() {
        return (int) (this.latitude * 1000000.0D);
    }

    public final int getLongitudeE6() {
        return (int) (this.longitude * 1000000.0D);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.latitude);
        builder.append(",");
        builder.append(this.longitude);
        return builder.toString();
    }
}
