package com.nhn.android.maps.internal;

import com.nhn.android.maps.listener.PoiDataOverlay;
import com.nhn.android.maps.poi.OverlayItem;

/**
 * One entry of a label group: a marker together with the overlay whose data holds it.
 */
public final class Placement {
    OverlayItem marker;
    PoiDataOverlay overlay;

    public Placement(PoiDataOverlay poiDataOverlay, OverlayItem overlayItem) {
        this.overlay = poiDataOverlay;
        this.marker = overlayItem;
    }

    public final OverlayItem getMarker() {
        return this.marker;
    }

    public final PoiDataOverlay getOverlay() {
        return this.overlay;
    }
}
