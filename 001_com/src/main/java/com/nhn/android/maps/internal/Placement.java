/*
 * Pairs a POI item with the data overlay it came from, as LabelPlacer queues them; LabelPlacer
 * reads the package-private fields directly.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.listener.PoiDataOverlay;
import com.nhn.android.maps.poi.PoiItem;

public final class Placement {
    PoiItem marker;
    PoiDataOverlay overlay;

    public Placement(PoiDataOverlay poiDataOverlay, PoiItem overlayItem) {
        this.overlay = poiDataOverlay;
        this.marker = overlayItem;
    }

    public final PoiItem getMarker() {
        return this.marker;
    }

    public final PoiDataOverlay getOverlay() {
        return this.overlay;
    }
}
