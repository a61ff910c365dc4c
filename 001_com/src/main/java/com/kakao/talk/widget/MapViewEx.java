/*
 * Keeps a map view's zoom between MIN_ZOOM_LEVEL and MAX_ZOOM_LEVEL by checking it on every draw.
 * Whenever the zoom is clamped or changes within range, it sends empty message 0 to an optional
 * Handler set through setupdateZoomLavel. A gesture detector, if installed, sees each touch first
 * and can consume it before the map's own handling.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

public class MapViewEx extends MapView {
    /**
     * Static and shared by all instances: each constructor overwrites it with one below the map's
     * reported maximum.
     */
    public static int MAX_ZOOM_LEVEL = 21 - 1;
    public static int MIN_ZOOM_LEVEL = 2;
    private GestureDetector gestureDetector;
    private MapController mapController = getController();
    private Handler updateZoomLevel = null;
    /**
     * Last zoom level reported to the handler; in-range frames notify only when the current zoom
     * differs from it.
     */
    private int zoomlevel = 0;

    public MapViewEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        MAX_ZOOM_LEVEL = super.getMaxZoomLevel() - 1;
    }

    public MapViewEx(final Context context, final String apiKey) {
        super(context, apiKey);
        MAX_ZOOM_LEVEL = super.getMaxZoomLevel() - 1;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // When the zoom is clamped (e.g. level 1 is raised to 2), this pass returns without
        // drawing the map's children; the in-range path does draw.
        if (getZoomLevel() < MIN_ZOOM_LEVEL) {
            mapController.setZoom(MIN_ZOOM_LEVEL);
            zoomlevel = getZoomLevel();
            if (updateZoomLevel != null) {
                updateZoomLevel.sendEmptyMessage(0);
            }
        } else if (getZoomLevel() > MAX_ZOOM_LEVEL) {
            mapController.setZoom(MAX_ZOOM_LEVEL);
            zoomlevel = getZoomLevel();
            if (updateZoomLevel != null) {
                updateZoomLevel.sendEmptyMessage(0);
            }
        } else {
            // Inside the range, the handler is told only on a change, so steady frames send no
            // messages.
            if (zoomlevel != getZoomLevel()) {
                zoomlevel = getZoomLevel();
                if (updateZoomLevel != null) {
                    updateZoomLevel.sendEmptyMessage(0);
                }
            }
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A consumed gesture returns true so the map doesn't also pan or zoom on the same event.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void setGestureListener(final OnGestureListener gestureDetector, final OnDoubleTapListener dobleTapDetector) {
        // A null gesture listener leaves any earlier detector in place; the double-tap listener is
        // attached only when a detector is created here.
        if (gestureDetector != null) {
            this.gestureDetector = new GestureDetector(gestureDetector);
            if (dobleTapDetector != null) {
                this.gestureDetector.setOnDoubleTapListener(dobleTapDetector);
            }
        }
    }

    public void setupdateZoomLavel(final Handler updateZoomLevel) {
        this.updateZoomLevel = updateZoomLevel;
    }
}
