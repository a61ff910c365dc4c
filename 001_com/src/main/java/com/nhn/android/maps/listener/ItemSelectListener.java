/*
 * Receives the placement queue when a tap hits several stacked POIs, along with the tapped overlay
 * and item.
 */
package com.nhn.android.maps.listener;

import com.nhn.android.maps.internal.PendingRequestQueue;
import com.nhn.android.maps.poi.PoiItem;

public interface ItemSelectListener {

	public void onItemPicked(PendingRequestQueue itemList, PoiDataOverlay overlay, PoiItem item);
}
