/*
 * Pluggable source of callout overlays. BalloonManager uses it before its built-in callout
 * whenever one is set.
 */
package com.nhn.android.maps.listener;

import android.graphics.Rect;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.OverlayBase;

public interface BalloonFactory {

    AbstractCalloutOverlay create(OverlayBase itemOverlay, MapMarker poiData, Rect itemBounds);
}
