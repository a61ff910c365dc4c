// Stand-in for the maps service's Projection (com.google.android.maps): Web Mercator between screen pixels and points for a MapView; own code.
package com.google.android.maps;

import android.graphics.Point;

public final class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.getZoomLevel());
    }

    private static double worldX(int longitudeE6, double size) {
        return (longitudeE6 / 1E6 + 180.0) / 360.0 * size;
    }

    private static double worldY(int latitudeE6, double size) {
        double sin = Math.sin(Math.toRadians(latitudeE6 / 1E6));
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** The screen point of the geo point, relative to the view's top left. */
    public Point toPixels(GeoPoint in, Point out) {
        double size = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double x = worldX(in.getLongitudeE6(), size) - worldX(center.getLongitudeE6(), size) + mapView.getWidth() / 2.0;
        double y = worldY(in.getLatitudeE6(), size) - worldY(center.getLatitudeE6(), size) + mapView.getHeight() / 2.0;
        if (out == null) {
            out = new Point();
        }
        out.set((int) Math.round(x), (int) Math.round(y));
        return out;
    }

    /** The geo point under the screen point. */
    public GeoPoint fromPixels(int x, int y) {
        double size = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double wx = worldX(center.getLongitudeE6(), size) + x - mapView.getWidth() / 2.0;
        double wy = worldY(center.getLatitudeE6(), size) + y - mapView.getHeight() / 2.0;
        double longitude = wx / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
