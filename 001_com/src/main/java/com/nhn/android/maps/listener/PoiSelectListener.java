/*
 * Told of an item moved to a new geo point by a drag or a single tap.
 */
package com.nhn.android.maps.listener;

import com.nhn.android.maps.poi.PoiItem;

public interface PoiSelectListener {
    public void onSelect(PoiItem item);
}
