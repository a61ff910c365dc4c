/*
 * Moves the map centre in two ways: held d-pad keys pan it by a fixed pixel step on each update,
 * and animateTo glides it to a geographic point over 250 ms. The glide uses a TranslateAnimation
 * whose x and y are longitude and latitude. onKeyDown and onKeyUp only record the held direction,
 * and updateScroll, given a time, turns that state into a pan or advances the animation, with held
 * keys taking precedence. When an animation ends, or the target is already within 2 pixels, the
 * pending callbacks run, the zoom state is updated and the end of the pan is signalled.
 */
package com.nhn.android.maps.internal;

import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.LonLatPoint;

public final class MapScroller {
    /**
     * Shared by every instance and cleared before each use, so two scrollers must not run
     * updateScroll concurrently.
     */
    private static final Transformation transformation = new Transformation();
    private Animation animation = null;
    private boolean notifyOnEnd;
    private float offsetX;
    private float offsetY;
    /**
     * offsetInt holds the key step truncated to whole pixels; offset receives the animated
     * longitude and latitude mapped from the origin.
     */
    private final int[] offsetInt = new int[]{0, 0};
    private final float[] offset = new float[]{0.0f, 0.0f};
    /**
     * 0 means no key is held, 1 means left or up (negative step), and 2 means right or down
     * (positive step).
     */
    private int keyDirX = 0;
    private int keyDirY = 0;
    /**
     * The completion callbacks and the animation end point are cleared together by cancelAnimation
     * and when an animation finishes.
     */
    private Runnable pendingRunnable = null;
    private Message pendingMessage = null;
    private LonLatPoint targetPoint = null;
    private int width = -1;
    private int height = -1;
    private boolean settled;
    private final NMapView mapView;
    private final MapViewController mapController;
    private final TileController projection;
    private final float speed;
    
    public MapScroller(NMapView mapView, TileController projection, MapViewController mapController) {
        this.notifyOnEnd = false;
        this.settled = false;
        this.mapView = mapView;
        this.mapController = mapController;
        this.projection = projection;
        this.keyDirX = 0;
        this.keyDirY = 0;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        // Pixels per key update, scaled by screen density: at density 2.0 this is 12.5, which
        // updateScroll truncates to a 12-pixel step.
        this.speed = 6.0f * mapView.getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Recentres at the current zoom, lets the controller apply its resize offset, then requests a
     * redraw.
     */
    private void applyCenter(LonLatPoint geoPoint) {
        this.projection.setCenterLatLng(geoPoint.longitude, geoPoint.latitude, this.projection.getZoom());
        this.mapController.applyResizeOffset();
        this.mapView.postInvalidate();
    }

    private void runPendingRunnable() {
        if (this.pendingRunnable != null) {
            // Posted to the view, so it runs later on the view's thread rather than inside this
            // call; it is cleared so it runs once.
            this.mapView.post(this.pendingRunnable);
            this.pendingRunnable = null;
        }
    }

    private void sendPendingMessage() {
        if (this.pendingMessage != null) {
            this.pendingMessage.sendToTarget();
            this.pendingMessage = null;
        }
    }

    /**
     * Only the first call has any effect, and only when width and height are positive. The
     * rectangle, in E6 units, is centred on the current centre with top above bottom. Example:
     * latitude 37,500,000 and height 1000 give top 37,500,500 and bottom 37,499,500.
     */
    public final void settle() {
        if (!this.settled) {
            this.settled = true;
            if (this.width > 0 && this.height > 0) {
                int w = this.width;
                int h = this.height;
                if (!this.settled) {
                    this.height = h;
                    this.width = w;
                    return;
                }
                LonLatPoint geoPoint = this.mapController.getCenterGeo();
                Rect rect = new Rect();
                rect.left = geoPoint.getLongitudeE6() - w / 2;
                rect.right = rect.left + w;
                rect.top = geoPoint.getLatitudeE6() + h / 2;
                rect.bottom = rect.top - h;
                this.mapController.zoomToRect(rect);
            }
        }
    }

    public final void scrollBy(int dx, int dy) {
        // Pixel pans are dropped while an animation is less than 250 ms old, which is its full
        // duration; once it is older, or there is none, the pan goes through.
        if (this.animation != null && AnimationUtils.currentAnimationTimeMillis() - this.animation.getStartTime() < 250L) {
            return;
        }
        this.mapController.panToPixelSmooth(dx, dy);
    }

    /**
     * Any running animation is dropped along with its callbacks, which are not run. notifyPan(2,
     * 1) marks the start and notifyPan(2, 2) the end.
     */
    public final void animateTo(LonLatPoint target, Runnable onFinish, boolean notifyOnFinish) {
        cancelAnimation();
        this.mapView.getEventDispatcher().notifyPan(2, 1);
        this.pendingRunnable = onFinish;
        this.pendingMessage = null;
        this.notifyOnEnd = notifyOnFinish;
        LonLatPoint center = this.mapController.getCenterGeo();
        double distance = TileProjection.distanceBetween(center, target);
        // The geographic distance becomes a pixel radius at the current centre; 2 pixels or less
        // finishes at once without moving the map.
        boolean off = this.mapView.getFloatingViewManager().getRadiusInPixels(center, (float) distance) <= 2.0f;
        if (off) {
            // notifyOnFinish decides whether the zoom state is updated before or after the
            // callbacks; updateScroll uses the same order when an animation ends.
            if (this.notifyOnEnd) {
                this.mapController.updateZoomState(true);
            }
            sendPendingMessage();
            runPendingRunnable();
            if (!this.notifyOnEnd) {
                this.mapController.updateZoomState(true);
            }
            this.mapView.getEventDispatcher().notifyPan(2, 2);
            return;
        }
        this.targetPoint = target;
        this.animation = new TranslateAnimation((float) center.longitude, (float) target.longitude, (float) center.latitude, (float) target.latitude);
        this.animation.setDuration(250L);
        this.animation.startNow();
        this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // With absolute values, the zero sizes passed here do not change the path; the call
        // prepares the animation before getTransformation uses it.
        this.animation.initialize(0, 0, 0, 0);
        this.mapController.stopAnimation();
        this.mapView.postInvalidate();
    }

    /**
     * Returns true for the four d-pad keys; a later key on the same axis replaces the earlier one.
     */
    public final boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.keyDirX = 1;
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.keyDirX = 2;
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                this.keyDirY = 1;
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.keyDirY = 2;
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true when a key step or an animation frame moved the map, and false on the final
     * animation frame or when idle. While a key is held the animation is not advanced, but its
     * clock keeps running, so after release it may jump ahead or end at once.
     */
    public final boolean updateScroll(long time) {
        boolean scrolled = false;
        switch (this.keyDirX) {
            case 0:
                this.offsetX = 0.0f;
                break;
            case 1:
                this.offsetX = -this.speed;
                break;
            case 2:
                this.offsetX = this.speed;
                break;
            default:
                break;
        }
        switch (this.keyDirY) {
            case 0:
                this.offsetY = 0.0f;
                break;
            case 1:
                this.offsetY = -this.speed;
                break;
            case 2:
                this.offsetY = this.speed;
                break;
            default:
                break;
        }
        this.offsetInt[0] = (int) this.offsetX;
        this.offsetInt[1] = (int) this.offsetY;
        if (offsetInt[0] == 0 && offsetInt[1] == 0) {
            if (this.animation != null) {
                Transformation transformation = MapScroller.transformation;
                transformation.clear();
                // Returns true while the animation runs; mapping the origin through the matrix
                // yields the current longitude and latitude.
                if (this.animation.getTransformation(time, transformation)) {
                    offset[0] = 0.0f;
                    offset[1] = 0.0f;
                    transformation.getMatrix().mapPoints(offset);
                    applyCenter(new LonLatPoint(offset[0], offset[1]));
                    scrolled = true;
                } else {
                    // Snaps to the exact target, so the end point does not depend on the last
                    // interpolated frame.
                    applyCenter(this.targetPoint);
                    if (this.notifyOnEnd) {
                        this.mapController.updateZoomState(true);
                    }
                    this.targetPoint = null;
                    this.animation = null;
                    sendPendingMessage();
                    runPendingRunnable();
                    if (!this.notifyOnEnd) {
                        this.mapController.updateZoomState(true);
                    }
                    this.mapView.getEventDispatcher().notifyPan(2, 2);
                }
            }
        } else {
            this.mapController.panToPixelSmooth(offsetInt[0], offsetInt[1]);
            scrolled = true;
        }
        return scrolled;
    }

    public final boolean isScrolling() {
        // True while an animation is pending or any direction key is held.
        return (this.animation == null && this.keyDirX == 0 && this.keyDirY == 0) ? false : true;
    }

    /**
     * An axis is cleared only if the released key is the one recorded, so releasing left after
     * pressing right keeps the map moving right; only then does it return true.
     */
    public final boolean onKeyUp(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.keyDirX == 1) {
                    this.keyDirX = 0;
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.keyDirX == 2) {
                    this.keyDirX = 0;
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (this.keyDirY == 1) {
                    this.keyDirY = 0;
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (this.keyDirY == 2) {
                    this.keyDirY = 0;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final void resetDirection() {
        this.keyDirX = 0;
        this.keyDirY = 0;
    }

    /**
     * Drops the animation, target and callbacks without running them, updating the zoom state or
     * sending the end-of-pan notification. Does nothing when no animation is set.
     */
    public final void cancelAnimation() {
        if (this.animation != null) {
            this.animation = null;
            this.targetPoint = null;
            this.pendingMessage = null;
            this.pendingRunnable = null;
        }
    }
}
