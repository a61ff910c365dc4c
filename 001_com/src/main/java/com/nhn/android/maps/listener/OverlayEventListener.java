package com.nhn.android.maps.listener;

import com.nhn.android.maps.overlay.OverlayItem;

/**
 * 오버레이 이벤트 리스너
 */
public interface OverlayEventListener {
    /**
     * Callbacks for selection and deselection of a single overlay item.
     */
    void onOverlaySelected(OverlayItem item);
    void onOverlayDeselected(OverlayItem item);
}
