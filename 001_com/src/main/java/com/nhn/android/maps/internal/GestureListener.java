/*
 * Turns the callbacks of a GestureDetector into map actions for one MapGestureHandler, reading and
 * writing that handler's scroller and its longPressed, ignoreLongPress and ignoreTap flags. onDown
 * resets those flags at the start of every gesture, and onScroll sets ignoreLongPress through
 * releaseLongPress. The long-press and single-tap callbacks check those flags, so the order in
 * which GestureDetector fires the callbacks decides what reaches the listeners.
 */
package com.nhn.android.maps.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final MapGestureHandler owner;

    GestureListener(MapGestureHandler mapGestureHandler) {
        super();
        this.owner = mapGestureHandler;
    }

    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // Hit-tests the double-tap point only when the controller reports both a pending redraw
        // and an idle map; otherwise only hasOverlayTouch is called.
        if (this.owner.controller.isRedrawPending() && this.owner.controller.isMapIdle()) {
            this.owner.controller.hitTestOverlay((int) motionEvent.getX(), (int) motionEvent.getY());
        } else {
            this.owner.controller.hasOverlayTouch();
        }
        return true;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        if (!this.owner.scroller.isFinished()) {
            // Aborting a running scroller skips the updateZoomState(true) that computeScroll makes
            // when an animation finishes, so the call is made here instead.
            this.owner.scroller.abortAnimation();
            this.owner.controller.updateZoomState(true);
        }
        this.owner.view.showPendingViews();
        this.owner.controller.recordTouch(motionEvent);
        this.owner.longPressed = false;
        this.owner.ignoreLongPress = false;
        this.owner.ignoreTap = false;
        this.owner.overlays.onTouchDown();
        return true;
    }

    public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        this.owner.scroller.abortAnimation();
        return true;
    }

    public final void onLongPress(MotionEvent motionEvent) {
        // A long press is dropped in map mode, or once this gesture has scrolled, since onScroll
        // sets ignoreLongPress through releaseLongPress.
        if (this.owner.view.isMapModeEnabled() || this.owner.ignoreLongPress) {
            return;
        }
        this.owner.overlays.onLongPress();
        this.owner.longPressed = true;
    }

    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        this.owner.view.showPendingViews();
        // Distances are truncated to int, so a move of 0.7 px pans nothing.
        this.owner.controller.panToPixel((int) distanceX, (int) distanceY);
        this.owner.releaseLongPress();
        this.owner.overlays.onTouchScroll();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (this.owner.ignoreTap) {
            return true;
        }
        this.owner.overlays.onSingleTap();
        return this.owner.touchHandler.onTap((int) motionEvent.getX(), (int) motionEvent.getY(), this.owner.view);
    }
}
