package com.nhn.android.maps.listener;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.OverlayBase;

/**
 * Receives taps on a callout overlay. Registered through <i>setListener</i> of
 * AbstractCalloutOverlay.
 */
public interface CalloutTapListener {

    /**
     * overlay is the parent overlay given at construction; marker is the callout's own marker.
     */
    void onCalloutTap(OverlayBase overlay, MapMarker marker);
}
