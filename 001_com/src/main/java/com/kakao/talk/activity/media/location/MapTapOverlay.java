/*
 * Google Maps overlay that turns touches on the map into address lookups on GoogleMapActivity. A
 * tap shows the info bubble in its progress state, calls handleMapTap and pans to the tapped
 * point. Lifting a finger asks for the address at the map centre.
 */
package com.kakao.talk.activity.media.location;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public final class MapTapOverlay extends Overlay {
    final GoogleMapActivity activity;
    /**
     * Set once a move with two pointers is seen and reset on each ACTION_DOWN, so a pinch that
     * ends is not taken as a tap.
     */
    private boolean multiTouch = false;

    protected MapTapOverlay(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
        if (!multiTouch && mapView != null && activity.mapController != null) {
            activity.infoContainer.setVisibility(View.VISIBLE);
            activity.locationBubble.showProgress();
            activity.handleMapTap();
            activity.mapController.animateTo(geoPoint);
        }
        // Returning false leaves the tap unconsumed, so other overlays still get it.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
        int fingerNum = motionEvent.getPointerCount();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (fingerNum == 2)
                multiTouch = true;
            activity.infoContainer.setVisibility(View.VISIBLE);
            activity.locationBubble.showProgress();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.showCenterAddress();
        }
        return super.onTouchEvent(motionEvent, mapView);
    }

}
