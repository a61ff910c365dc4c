/*
 * Receives the PoiItem passed when an overlay item is selected or deselected.
 */
package com.nhn.android.maps.listener;

import com.nhn.android.maps.poi.PoiItem;

/**
 * 오버레이 이벤트 리스너
 */
public interface OverlayEventListener {
    void onOverlaySelected(PoiItem item);
    void onOverlayDeselected(PoiItem item);
}
