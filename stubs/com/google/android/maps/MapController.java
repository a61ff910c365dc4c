// Stand-in for the maps service's MapController (com.google.android.maps): moves and zooms a MapView at once, without animation; own code.
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Sets the zoom level, kept within 1..the view's maximum; returns the level set. */
    public int setZoom(int zoomLevel) {
        return mapView.setZoomLevel(zoomLevel);
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return setZoom(before - 1) != before;
    }

    /** Zooms in by one level keeping the geo point under the screen point where it is. */
    public boolean zoomInFixing(int x, int y) {
        GeoPoint fixed = mapView.getProjection().fromPixels(x, y);
        if (!zoomIn()) {
            return false;
        }
        GeoPoint moved = mapView.getProjection().fromPixels(x, y);
        GeoPoint center = mapView.getMapCenter();
        mapView.setMapCenter(new GeoPoint(center.getLatitudeE6() + fixed.getLatitudeE6() - moved.getLatitudeE6(),
                center.getLongitudeE6() + fixed.getLongitudeE6() - moved.getLongitudeE6()));
        return true;
    }

    public void setCenter(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    /** Moves to the point, then runs the callback on the view's thread. */
    public void animateTo(GeoPoint point, Runnable whenDone) {
        mapView.setMapCenter(point);
        if (whenDone != null) {
            mapView.post(whenDone);
        }
    }
}
