// Stand-in for the maps service's Overlay (com.google.android.maps): drawn over a MapView and offered its taps and touches; own code.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
    /** Draws the overlay; nothing by default. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap at the geo point; true when handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    /** A touch event on the map; true when handled. */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
}
