/*
 * Forwards map state changes and touch events to the registered listeners, skipping each event
 * whose listener is null. checkCenterMoved compares the current center from the TileController
 * with the last reported center. It reports only when the distance exceeds a threshold that
 * shrinks as the zoom increases. pause suppresses center reports, and resume runs one check so
 * that a move made while paused is still delivered once.
 */
package com.nhn.android.maps.internal;

import android.view.MotionEvent;

import com.nhn.android.maps.MapChangeListener;
import com.nhn.android.maps.MapReadyChecker;
import com.nhn.android.maps.MapTouchCallback;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.response.ApiError;

public final class MapEventDispatcher {
    /**
     * Last center passed to onCenterChanged; it changes only when a move is reported.
     */
    private final LonLatPoint lastCenter = new LonLatPoint();
    private MapChangeListener listener;
    private MapTouchCallback touchListener;
    private MapReadyChecker interceptor;
    private final NMapView mapView;
    private final TileController mapState;
    private boolean paused = false;

    public MapEventDispatcher(NMapView mapView, TileController mapState) {
        this.mapView = mapView;
        this.mapState = mapState;
        this.listener = null;
        this.touchListener = null;
        this.interceptor = null;
    }

    public final void setListener(MapChangeListener listener) {
        this.listener = listener;
    }

    public final void setTouchListener(MapTouchCallback touchListener) {
        this.touchListener = touchListener;
    }

    public final void setInterceptor(MapReadyChecker interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Without an interceptor this returns false.
     */
    public final boolean shouldIntercept() {
        return this.interceptor != null ? this.interceptor.isReady() : false;
    }

    public final void notifyZoom(int zoom) {
        if (this.listener != null) {
            this.listener.onZoomChanged(zoom);
        }

    }

    /**
     * Despite its name, this method passes the new width and height to onViewSizeChanged.
     */
    protected final void notifyPan(int width, int height) {
        if (this.listener != null) {
            this.listener.onViewSizeChanged(width, height);
        }

    }

    public final void checkCenterMoved() {
        if (this.paused) {
            // center changes are not reported while paused
        } else {
            if (this.listener != null) {
                int zoom = this.mapState.getZoom();
                LonLatPoint center = this.mapState.getCenterLatLng();
                // Distance is measured from the last reported center, not the previous check, so
                // several small moves add up until one crosses the threshold.
                double distance = TileProjection.distanceMeters(this.lastCenter.longitude, this.lastCenter.latitude,
                        center.longitude, center.latitude);
                // minimum distance the center has to move before it is reported, per zoom level
                float threshold;
                // The threshold halves with each zoom step, from 102400 at zoom 1 to 50 at zoom
                // 12. Every other zoom, including 0 and values above 12, uses 25. At zoom 10 a 150
                // m move is not reported, but a 250 m move is.
                switch (zoom) {
                    case 1:
                        threshold = 102400.0F;
                        break;
                    case 2:
                        threshold = 51200.0F;
                        break;
                    case 3:
                        threshold = 25600.0F;
                        break;
                    case 4:
                        threshold = 12800.0F;
                        break;
                    case 5:
                        threshold = 6400.0F;
                        break;
                    case 6:
                        threshold = 3200.0F;
                        break;
                    case 7:
                        threshold = 1600.0F;
                        break;
                    case 8:
                        threshold = 800.0F;
                        break;
                    case 9:
                        threshold = 400.0F;
                        break;
                    case 10:
                        threshold = 200.0F;
                        break;
                    case 11:
                        threshold = 100.0F;
                        break;
                    case 12:
                        threshold = 50.0F;
                        break;
                    default:
                        threshold = 25.0F;
                }

                if ((double) threshold < distance) {
                    this.lastCenter.longitude = center.longitude;
                    this.lastCenter.latitude = center.latitude;
                    this.listener.onCenterChanged(center);
                }

            }
        }
    }

    /**
     * The error is delivered through the listener's onPointSelected callback.
     */
    public final void notifyError(ApiError error) {
        if (this.listener != null) {
            this.listener.onPointSelected(error);
        }

    }

    protected final void onTouchDown() {
        if (this.touchListener != null) {
            this.touchListener.onTouchBegin();
        }

    }

    protected final void onTouchUp() {
        if (this.touchListener != null) {
            this.touchListener.onTouchCancel();
        }

    }

    protected final void onLongPress() {
        if (this.touchListener != null) {
            this.touchListener.onLongPress();
        }

    }

    public final void onTouchScroll() {
        if (this.touchListener != null) {
            this.touchListener.onDoubleTap();
        }

    }

    protected final void onSingleTap() {
        if (this.touchListener != null) {
            this.touchListener.onTouchEnd();
        }

    }

    public final void pause() {
        this.paused = true;
    }

    /**
     * Only a real transition from paused runs the check; a second resume does nothing.
     */
    public final void resume() {
        if (this.paused) {
            this.paused = false;
            this.checkCenterMoved();
        }

    }

    protected final void dispatchTouch(MotionEvent event) {
        if (this.touchListener != null) {
            this.touchListener.onTouchDispatch(this.mapView, event);
        }

    }
}
