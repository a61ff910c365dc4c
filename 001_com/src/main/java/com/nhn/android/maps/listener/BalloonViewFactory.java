/*
 * Pluggable builder of balloon views. BalloonManager tries it before any callout overlay, and a
 * null result falls back.
 */
package com.nhn.android.maps.listener;

import android.graphics.Rect;
import android.view.View;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.OverlayBase;

public interface BalloonViewFactory {

    View createView(OverlayBase itemOverlay, MapMarker poiData, Rect itemBounds);
}
