/*
 * Feeds touch events into a GestureDetector whose GestureListener acts on this handler's fields,
 * and advances a Scroller to pan the map step by step. GestureListener resets the longPressed,
 * ignoreLongPress and ignoreTap flags on each down event. releaseLongPress and finishTouch set
 * them here, which decides whether later long-press and tap callbacks in the same gesture are
 * acted on.
 */
package com.nhn.android.maps.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;

public final class MapGestureHandler {
    final NMapView view;
    final MapViewController controller;
    /** Hit-tests taps on the overlays. */
    final OverlayManager touchHandler;
    /** Tells the map's listeners about touches. */
    final MapEventDispatcher overlays;
    private final GestureDetector detector;
    final Scroller scroller;
    /**
     * Scroller position at the previous computeScroll step, used to turn absolute positions into
     * deltas.
     */
    private int lastX;
    private int lastY;
    boolean longPressed;
    boolean ignoreLongPress;
    boolean ignoreTap;

    public MapGestureHandler(NMapView nMapView, MapViewController mapViewController, MapEventDispatcher mapEventDispatcher, OverlayManager overlayManager) {
        this.view = nMapView;
        this.controller = mapViewController;
        this.touchHandler = overlayManager;
        this.overlays = mapEventDispatcher;
        this.scroller = new Scroller(nMapView.getContext());
        this.detector = new GestureDetector(new GestureListener(this));
    }

    public final boolean isScrolling() {
        return !this.scroller.isFinished();
    }

    public final boolean handleTouch(MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        // Always returns true, so every event counts as consumed whatever the detector did.
        return true;
    }

    public final boolean computeScroll() {
        // Returns false once the scroller has no further step, which tells the caller to stop.
        if (!this.scroller.computeScrollOffset()) {
            return false;
        }
        // Pans by the change since the last step: a lastX of 100 and a currX of 130 pan 30 px.
        int dx = this.scroller.getCurrX() - this.lastX;
        int dy = this.scroller.getCurrY() - this.lastY;
        this.lastX = this.scroller.getCurrX();
        this.lastY = this.scroller.getCurrY();
        this.controller.panToPixel(dx, dy);
        if (!this.scroller.isFinished()) {
            return true;
        }
        // The final step also refreshes the zoom state before returning true.
        this.controller.updateZoomState(true);
        return true;
    }

    public final void releaseLongPress() {
        if (this.longPressed) {
            this.overlays.onTouchUp();
            this.longPressed = false;
        }
        // Set even when no long press is active, so a long press detected later in this gesture is
        // ignored until the next down event.
        this.ignoreLongPress = true;
    }

    public final boolean isLongPressActive() {
        return this.longPressed;
    }

    public final void finishTouch() {
        releaseLongPress();
        this.controller.clearTouchPoints();
        // Makes a pending single-tap confirmation return without calling the listeners.
        this.ignoreTap = true;
    }
}
