/*
 * Contract for custom balloon views. BalloonManager gives them its callout tap listener, and
 * ShowBalloonTask later calls show.
 */
package com.nhn.android.maps.listener;

import com.nhn.android.maps.NMapView;

public interface BalloonLayout {
    void setOverlayTarget(CalloutTapListener overlayClickListener);
    void show(NMapView mapView, boolean hideMode, boolean playMode);
}
