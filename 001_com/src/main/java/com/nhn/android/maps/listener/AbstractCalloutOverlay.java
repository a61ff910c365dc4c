/*
 * Shows a callout balloon above a map marker, pans the map so the balloon fits on screen, plays a
 * short scale-up animation and turns touches inside it into tap notifications. Subclasses supply
 * the layout and drawing through calculateBounds, getAnchorPoint, getIconDrawable and drawCallout.
 * needsRedraw, which drawAnimated returns, is only set inside applyScaleAnimation, so a
 * drawCallout that skips that call always reports no further frames. Tap and touch handlers map
 * points through rotatePoint in map mode, then test icon bounds and calloutBounds. Per-slot
 * pressed and hovered bits live in states, which stays null until a subclass calls initStates.
 */
package com.nhn.android.maps.listener;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.internal.OverlayRenderer;
import com.nhn.android.maps.internal.Preconditions;
import com.nhn.android.maps.internal.TimedInterpolator;

/**
 * Base class for overlays rendered as callout balloons. Subclasses share
 * panning the map to show the callout, a scale animation and handling of
 * touches within the callout bounds.
 */
public abstract class AbstractCalloutOverlay extends OverlayBase {

    /**
     * Screen position of the marker; subclasses fill it during layout, and it is the origin for
     * rotatePoint and the pivot for the map-mode rotation in applyScaleAnimation.
     */
    protected final Point anchorPoint = new Point();
    /**
     * Scratch rectangle for text measurement that CalloutOverlay also returns from
     * calculateBounds, so its contents change on every layout.
     */
    protected final Rect textBounds = new Rect();
    /**
     * Callout rectangle in screen pixels; the default containsPoint hit test uses it.
     */
    protected final RectF calloutBounds = new RectF();
    protected MapMarker mapController;
    protected OverlayBase parentOverlay;
    protected CalloutTapListener listener;
    /**
     * Bit set of touch sources (1 from onTouchEvent, 2 from onMove) whose gesture began with a
     * down on the callout; a bit is cleared on an up or on a down that misses.
     */
    protected int pressedFlags;
    protected Rect anchorBounds;
    private boolean smoothPan = false;
    /**
     * One entry per slot holding bit 1 for pressed and bit 2 for hovered; while null, icon hit
     * tests are skipped and slot updates are ignored.
     */
    private int[] states;
    private int pressedIndex;
    private int hoveredIndex;
    /**
     * Shared scratch point: rotatePoint returns this very object and showCallout reuses it, so a
     * result must be read before the next call.
     */
    private final Point tempPoint = new Point();
    /**
     * Drives the scale animation; built with a linear curve and a duration of 200, then restarted
     * with range 0.5 to 1.0 by each showCallout.
     */
    private TimedInterpolator panAnimation;
    private boolean needsRedraw;

    public AbstractCalloutOverlay(OverlayBase ParentOverlay, MapMarker MapController, Rect anchorBounds) {
        this.mapController = MapController;
        this.anchorBounds = anchorBounds;
        this.pressedFlags = 0;
        this.hoveredIndex = -1;
        this.pressedIndex = -1;
        this.parentOverlay = ParentOverlay;
        this.listener = null;
        this.panAnimation = new TimedInterpolator(new LinearInterpolator(), 200L);
    }

    /**
     * Moves a state bit from slot from to slot to and returns to; -1 on either side means no slot,
     * and nothing changes or redraws when both are equal. Example: from 0, to -1, flag 1 clears
     * bit 1 of states[0] and posts one invalidate.
     */
    private int updateIndex(int from, int to, int flag, NMapView mapView) {
        if (from != to) {
            if (from != -1) {
                this.states[from] &= ~flag;
            }

            if (to != -1) {
                this.states[to] |= flag;
            }

            mapView.postInvalidate();
        }

        return to;
    }

    /**
     * Always uses bit 1; does nothing when states was never initialised, so pressedIndex then
     * stays -1.
     */
    private void setPressedIndex(int index, NMapView mapView) {
        if (this.states != null) {
            this.pressedIndex = this.updateIndex(this.pressedIndex, index, 1, mapView);
        }

    }

    /**
     * Shared state machine; action 0 is a down, 1 an up and 2 a move, the MotionEvent constants. A
     * down that hits records flag in pressedFlags, moves update the pressed slot, and an up clears
     * it and calls notifyClick only if the pointer is still over the callout. Returns whether this
     * flag's gesture is pressed, read before an up clears it.
     */
    private boolean handleTouch(boolean isLongPress, int flag, MotionEvent event, NMapView mapView, int pointerX, int pointerY) {
        int action = event.getAction();
        boolean isDown = action == 0;
        boolean isDownOrMove = isDown || action == 2;
        int index = -1;
        boolean hasHit = false;
        if (mapView.isMapModeEnabled()) {
            Point p = this.rotatePoint(pointerX, pointerY, mapView);
            pointerX = p.x;
            pointerY = p.y;
        }

        // The labelled block lets an icon hit skip the callout test, so index is that icon's slot
        // instead of 0.
        label95: {
            if (this.states != null) {
                int len = this.states.length;

                for (int i = 0; i < len; ++i) {
                    Drawable iconDrawable = this.getIconDrawable(this.states[i]);
                    if (iconDrawable != null) {
                        Rect bounds = iconDrawable.getBounds();
                        if (bounds != null && bounds.contains(pointerX, pointerY)) {
                            index = i;
                            break label95;
                        }
                    }
                }
            }

            // With no icon hit, anywhere inside the callout counts as slot 0.
            if (this.containsPoint(pointerX, pointerY)) {
                index = 0;
            }
        }

        hasHit = index != -1;
        // Only the onTouchEvent path, with isLongPress true, marks a hover; onMove always clears
        // it.
        int hoverIndex = isLongPress ? index : -1;
        // more than one pointer cancels the press
        if (OverlayRenderer.getInstance().handleTouch(event) > 1) {
            index = -1;
            // Clearing hasHit also keeps a later up in this gesture from calling notifyClick.
            hasHit = false;
            this.setPressedIndex(-1, mapView);
        }

        if (this.states != null) {
            this.hoveredIndex = this.updateIndex(this.hoveredIndex, hoverIndex, 2, mapView);
        }

        // Only a down decides whether this gesture belongs to the callout; moves and ups leave
        // pressedFlags alone until the up branch below.
        if (isDown) {
            if (hasHit) {
                this.pressedFlags |= flag;
            } else {
                this.pressedFlags &= ~flag;
            }
        }

        boolean isPressed = (this.pressedFlags & flag) != 0;
        if (isPressed) {
            if (isDownOrMove) {
                this.setPressedIndex(index, mapView);
            } else if (action == 1) {
                this.setPressedIndex(-1, mapView);
                if (hasHit) {
                    this.notifyClick();
                }

                this.pressedFlags &= ~flag;
            }
        }

        return isPressed;
    }

    /**
     * Takes the point relative to anchorPoint, hands it to setMapCenter and adds the anchor back
     * to whatever tempPoint then holds. The result always ends up in tempPoint; outside map mode
     * it is just (x, y).
     */
    private Point rotatePoint(int x, int y, NMapView NMapView) {
        Point p;
        if (NMapView.isMapModeEnabled()) {
            p = this.tempPoint;
            p.x = x - this.anchorPoint.x;
            p.y = y - this.anchorPoint.y;
            NMapView.setMapCenter(p);
            x = p.x + this.anchorPoint.x;
            y = p.y + this.anchorPoint.y;
        }

        p = this.tempPoint;
        p.x = x;
        p.y = y;
        return this.tempPoint;
    }

    protected abstract Rect calculateBounds(NMapView mapView);

    protected abstract Drawable getIconDrawable(int state);

    protected abstract void drawCallout(Canvas canvas, NMapView mapView, long time);

    public final void setListener(CalloutTapListener listener) {
        this.listener = listener;
    }

    public final void setSmoothPan(boolean smoothPan) {
        this.smoothPan = smoothPan;
    }

    /**
     * Returns true even with no listener, so onSingleTap reports any tap on the callout as
     * consumed.
     */
    private boolean notifyClick() {
        if (this.listener != null) {
            this.listener.onCalloutTap(this.parentOverlay, this.mapController);
        }

        return true;
    }

    protected abstract boolean needsUpdate();

    /**
     * Uses RectF.contains, which counts the left and top edges as inside but not the right and
     * bottom.
     */
    protected boolean containsPoint(int x, int y) {
        return this.calloutBounds.contains((float) x, (float) y);
    }

    /**
     * Taps outside the callout return false so other handlers can take them; inside, the listener
     * gets the parent overlay and the marker.
     */
    @Override
    public final boolean onSingleTap(int TapPointX, int TapPointY, NMapView MapView) {
        int touchX = TapPointX;
        int touchY = TapPointY;
        if (MapView.isMapModeEnabled()) {
            Point rotatedPoint = this.rotatePoint(TapPointX, TapPointY, MapView);
            touchX = rotatedPoint.x;
            touchY = rotatedPoint.y;
        }

        return this.containsPoint(touchX, touchY) ? this.notifyClick() : false;
    }

    /**
     * Hit-tests the centre of the map view rather than the event's own coordinates, with bit 1 and
     * hovering enabled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent MotionEvent, NMapView MapView) {
        return this.handleTouch(true, 1, MotionEvent, MapView, MapView.getWidth() / 2, MapView.getHeight() / 2);
    }

    protected abstract int getHorizontalPadding();

    /**
     * With smoothPan the map animates to the marker's geo point. Otherwise, if the bounds stick
     * out of the view or needsUpdate is true, a new centre is computed and animated to. Example:
     * view left 0, right 480 (centre 240), callout left -30, right 100, padding 20: offset 0 -
     * (-30) + 20 = 50, so the new centre x is 190 and the callout moves 50 px right, to left 20.
     */
    public final void showCallout(NMapView mapView) {
        if (this.smoothPan) {
            LonLatPoint point = this.mapController.getGeoPoint();

            mapView.getViewController().animateToGeoPoint(point, null);
        } else {
            Rect currentViewportSize = mapView.getViewController().getViewRect();
            Rect futureViewportSize = this.calculateBounds(mapView);
            // In map mode the bottom centre goes through panMap, and the rectangle is rebuilt
            // around the returned point with the same width and height.
            if (mapView.isMapModeEnabled()) {
                this.tempPoint.x = futureViewportSize.centerX();
                this.tempPoint.y = futureViewportSize.bottom;
                mapView.panMap(this.tempPoint);
                int previousWidth = futureViewportSize.width();
                int previousHeight = futureViewportSize.height();
                futureViewportSize.left = this.tempPoint.x - previousWidth / 2;
                futureViewportSize.top = this.tempPoint.y - previousHeight;
                futureViewportSize.right = previousWidth + futureViewportSize.left;
                futureViewportSize.bottom = previousHeight + futureViewportSize.top;
            }

            int padding = this.getHorizontalPadding();
            boolean isHead = this.needsUpdate();
            if (!currentViewportSize.contains(futureViewportSize) || isHead) {
                int xScreenCenter;
                // When the callout needs an update or is at least as wide as the view, it is
                // centred horizontally instead of nudged inside the padding.
                if (isHead) {
                    xScreenCenter = futureViewportSize.centerX();
                } else if (futureViewportSize.width() >= currentViewportSize.width()) {
                    xScreenCenter = futureViewportSize.centerX();
                } else {
                    xScreenCenter = 0;
                    if (futureViewportSize.left < currentViewportSize.left) {
                        xScreenCenter += currentViewportSize.left - futureViewportSize.left + padding;
                    } else if (futureViewportSize.right > currentViewportSize.right) {
                        xScreenCenter += currentViewportSize.right - futureViewportSize.right - padding;
                    }

                    xScreenCenter = currentViewportSize.centerX() - xScreenCenter;
                }

                // The same nudge vertically, with no centring case: down when the top is cut off,
                // up when the bottom is.
                int yScreenCenter = 0;
                if (futureViewportSize.top < currentViewportSize.top) {
                    yScreenCenter += currentViewportSize.top - futureViewportSize.top + padding;
                } else if (futureViewportSize.bottom > currentViewportSize.bottom) {
                    yScreenCenter = currentViewportSize.bottom - futureViewportSize.bottom + (-padding);
                }

                yScreenCenter = currentViewportSize.centerY() - yScreenCenter;
                if (mapView.isMapModeEnabled()) {
                    this.tempPoint.x = xScreenCenter;
                    this.tempPoint.y = yScreenCenter;
                    mapView.moveMap(this.tempPoint);
                    xScreenCenter = this.tempPoint.x;
                    yScreenCenter = this.tempPoint.y;
                }

                LonLatPoint point = mapView.getFloatingViewManager().unprojectToGeo(xScreenCenter, yScreenCenter);
                mapView.getViewController().animateToGeoPoint(point, null);
            }
        }

        // Runs after either pan branch, so every showCallout restarts the scale-up from 0.5.
        Preconditions.checkNotNull(this.panAnimation);
        this.panAnimation.setRange(0.5F, 1.0F);
        this.panAnimation.start();
        mapView.postInvalidate();
    }

    @Override
    public final boolean drawAnimated(Canvas canvas, NMapView mapView, long lastDrawTimeHighResMilis) {
        // Cleared first so only this frame's applyScaleAnimation can set it; save and restore undo
        // the matrix changes drawCallout makes.
        this.needsRedraw = false;
        canvas.save();
        this.drawCallout(canvas, mapView, lastDrawTimeHighResMilis);
        canvas.restore();
        return this.needsRedraw;
    }

    @Override
    public final boolean onMove(MotionEvent MotionEvent, NMapView MapView) {
        // Uses the event's own coordinates with bit 2 and no hover, so dragging updates which slot
        // is pressed.
        return this.handleTouch(false, 2, MotionEvent, MapView, (int) MotionEvent.getX(), (int) MotionEvent.getY());
    }

    protected abstract PointF getAnchorPoint();

    /**
     * While the animation has not elapsed, scales the canvas about getAnchorPoint by the
     * interpolated factor and asks for a redraw. The first frame after it elapses stops it and
     * asks for one more; later frames change nothing.
     */
    protected final void applyScaleAnimation(Canvas canvas, NMapView mapView, long currentTime) {
        if (mapView.isMapModeEnabled()) {
            Matrix matrix = canvas.getMatrix();
            matrix.preRotate(-mapView.getAngle(), (float) this.anchorPoint.x, (float) this.anchorPoint.y);
            canvas.setMatrix(matrix);
        }

        Preconditions.checkNotNull(this.panAnimation);
        if (this.panAnimation.hasElapsed(currentTime)) {
            if (!this.panAnimation.isIdle()) {
                this.panAnimation.stop();
                this.needsRedraw = true;
            }

        } else {
            PointF pivot = this.getAnchorPoint();
            float interpolation = this.panAnimation.interpolate(currentTime);
            Matrix matrix = canvas.getMatrix();
            matrix.preScale(interpolation, interpolation, pivot.x, pivot.y);
            canvas.setMatrix(matrix);
            this.needsRedraw = true;
        }
    }

    /**
     * Requires initStates to have run; check getStateCount first, since states is otherwise null.
     */
    protected final int getPrimaryState() {
        return this.states[0];
    }

    /**
     * Creates a single slot, so the icon loop in handleTouch can only report index 0.
     */
    protected final void initStates() {
        this.states = new int[1];
    }

    protected final int getStateCount() {
        return this.states == null ? 0 : this.states.length;
    }
}
