/*
 * Drag callbacks from PoiDataOverlay: onClear when a drag starts, onTap with the dropped item when
 * it ends.
 */
package com.nhn.android.maps.listener;

import com.nhn.android.maps.poi.PoiItem;

public interface PoiOverlayListener {
    public abstract void onClear();
    public abstract void onTap(PoiDataOverlay platformOverlay, PoiItem requestTarget);
}
