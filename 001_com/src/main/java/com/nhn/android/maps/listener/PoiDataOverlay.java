/*
 * Map overlay that draws the items of one PoiData and handles their selection, and lets flagged
 * items be long-pressed or dragged. loadItem supplies the items, ORs each one's flags into a
 * single mask and remembers a highlightable item. On touch-down over a draggable item, that item
 * is redrawn at the finger's offset on each move. Any other action ends the drag, turns the final
 * screen point into a geo point and notifies the select and press listeners. A long-pressable item
 * waits in pendingSelect while a delayed task is queued; touch-up or a new down cancels it.
 */
package com.nhn.android.maps.listener;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.internal.LoaderPollTask;
import com.nhn.android.maps.poi.PoiData;
import com.nhn.android.maps.poi.PoiItem;

public final class PoiDataOverlay extends NMapItemOverlay {

    private final BalloonManager balloonManager;
	private final PoiData poiData;
	private final MapViewController mapController;

	private boolean suppressed;
	/**
	 * Bitwise OR of the flags of every item loaded so far, tested on touch-down.
	 */
	private int flags;

	/**
	 * Last loaded item that reports isHighlightable. A single tap that no item consumes moves it
	 * to the tapped point.
	 */
	private PoiItem highlighted;
    /**
     * Item being dragged. It is set on touch-down and cleared by the first action that is not a
     * move.
     */
    private PoiItem dragTarget;
    /**
     * Long-press candidate waiting for longPressTask. The static accessors let that task read and
     * clear it.
     */
    private PoiItem pendingSelect;

    private OverlayEventListener listener;

    private PoiSelectListener poiSelectListener;
    private PoiOverlayListener overlayListener;
    private ActionCheck checker;
	private MapOverlayMarker callback;

    /**
     * True only while a selectPoiItem call with move set is running; isMoving reports it.
     */
    private boolean selectedByTap;
    /**
     * Screen rects and points reused across touch events, so no object is allocated per move.
     */
    private final Rect dirtyRect = new Rect();
    private final Rect tmpRect = new Rect();
    private final Point downPoint = new Point();
    private final Point offsetPoint = new Point();
    /**
     * Touch-down coordinates; the drag offset is measured from them.
     */
    private int downX, downY;

    private final Runnable longPressTask = new LoaderPollTask(this);

    /**
     * Throws IllegalArgumentException when poiData or mapController is null. balloonManager may be
     * null, and selectPoiItem checks for that.
     */
    public PoiDataOverlay(PoiData poiData, MapViewController mapController, BalloonManager balloonManager) {
        if (poiData == null) {
            throw new IllegalArgumentException("NMapPOIdataOverlay cannot be created without instances of NMapPOIdata.");
        }
        if (mapController == null) {
            throw new IllegalArgumentException("NMapPOIdataOverlay cannot be created without instances of NMapController.");
        }

        this.mapController = mapController;
        this.balloonManager = balloonManager;

        this.poiData = poiData;
        this.suppressed = false;
        this.listener = null;
        this.flags = 0;
        this.highlighted = null;
        this.dragTarget = null;
        this.pendingSelect = null;

        super.refresh();
        super.clearSelection();
    }

    public static PoiItem getPendingSelect(PoiDataOverlay overlay) {
        return overlay.pendingSelect;
    }

    public static void clearPendingSelect(PoiDataOverlay overlay) {
        overlay.pendingSelect = null;
    }

	public final PoiData getPoiData() {
		return this.poiData;
	}

	/**
	 * Selects without the move flag. selectFirst selects item 0 with the move flag, so handleTap
	 * skips the stacked list for it.
	 */
	public final void select(PoiItem poi) {
		int spec = poiData.indexOf(poi);
        selectPoiItem(poi, spec, false);
	}

	public final void selectFirst() {
		selectPoiItem(this.poiData.getItem(0), 0, true);
	}

	/**
	 * Acts only when the superclass holds a selection, meaning an index of 0 or more.
	 */
	public final void deselect() {
		if (super.selectedIndex >= 0) setHighlightIndex(-1);
	}

    protected final void setOverlayListener(PoiOverlayListener listener) {
        this.overlayListener = listener;
    }

    public final void setSelectListener(PoiSelectListener listener) {
        this.poiSelectListener = listener;
    }

    public final void setListener(OverlayEventListener listener) {
        this.listener = listener;
    }

    public final OverlayEventListener getListener() {
        return listener;
    }

    public final boolean isMoving() {
        return selectedByTap;
    }

    private void notifySelect(PoiItem item) {
        if (poiSelectListener != null) {
            poiSelectListener.onSelect(item);
        }
    }

    public final void notifySelected(PoiItem item) {
        if (this.listener != null) this.listener.onOverlaySelected(item);
    }

    public final void notifyDeselected(PoiItem item) {
        if (this.listener != null) this.listener.onOverlayDeselected(item);
    }

	@Override
	public final void drawMarker(Canvas canvas, NMapView parent, boolean shadow, Drawable marker, MapMarker item) {
        // The dragged item is drawn at the current touch position.
        if (item == this.dragTarget) {
            // In map mode the canvas is counter-rotated by the map angle around the drag point.
            // The save and the restore sit under the same check, so they always pair.
            if (parent.isMapModeEnabled()) {
	            canvas.save(Canvas.MATRIX_SAVE_FLAG);
	            Matrix matrix = canvas.getMatrix();
	            matrix.preRotate(-parent.getAngle(), this.offsetPoint.x, this.offsetPoint.y);
	            canvas.setMatrix(matrix);
            }
            OverlayBase.drawDrawable(canvas, marker, this.offsetPoint.x, this.offsetPoint.y, shadow);
            if (parent.isMapModeEnabled()) {
                canvas.restore();
            }
        } else {
            super.drawMarker(canvas, parent, shadow, marker, item);
        }

	}

	@Override
	protected final MapMarker loadItem(int index) {
        PoiItem poiItem = this.poiData.getItem(index);
        if (poiItem != null) {
            this.flags |= poiItem.getFlags();
            if (poiItem.isHighlightable()) {
                this.highlighted = poiItem;
            }
        }
        return poiItem;
	}

    @Override
    public final int size() {
        return this.poiData.getCount();
    }

    /**
     * Tapping the selected item again deselects it (index -1), and tapping any other item selects
     * it. Either way the tap is reported as handled.
     */
    @Override
    protected final boolean onItemTapped(int index) {
        if (super.selectedIndex != index) {
            setHighlightIndex(index);
        } else {
            setHighlightIndex(-1);
        }
        return true;
    }

    /**
     * Null items are ignored. selectedByTap is true only around setHighlightIndex, so code reached
     * from that selection sees isMoving return true when move was asked for.
     */
    private void selectPoiItem(PoiItem item, int index, boolean move) {
        if (item != null) {
            if (balloonManager != null) {
                this.balloonManager.dismissBalloon();
            }
            this.selectedByTap = move;
            setHighlightIndex(index);
            this.selectedByTap = false;
        }
    }

    /**
     * When no item took the tap and a highlightable item exists, that item is moved to the tapped
     * geo point and reported. The result still reports the tap as not consumed.
     */
    @Override
    public final boolean onSingleTap(int x, int y, NMapView mapView) {
        boolean consumed = super.onSingleTap(x, y, mapView);
        if (!consumed && this.highlighted != null) {
            LonLatPoint geoPoint = mapView.getFloatingViewManager().unprojectToGeo(x, y);
            this.highlighted.setGeoPoint(geoPoint);
            notifySelect(this.highlighted);
            mapView.postInvalidate();
        }
        return consumed;
    }

    private void setHighlightIndex(int index) {
        // Any index for which getItem gives null clears the selection instead.
        PoiItem available = poiData.getItem(index);
        if (available != null) {
            super.selectItem(available);
        } else {
            clearSelection();
        }
    }

    /**
     * Removes the queued long-press task only when a candidate is pending.
     */
    private void cancelLongPress(NMapView mapView) {
        if (pendingSelect != null) {
            pendingSelect = null;
            mapView.removeCallbacks(longPressTask);
        }
    }

    /**
     * Moves the item's bounds to the given screen point and grows them by one pixel on each side.
     * For example, bounds (0,0,10,10) at (100,50) become (99,49,111,61).
     */
    private void computeHitRect(PoiItem item, int deltaX, int deltaY, Rect targetRect) {
        Rect bounds = getItemBounds(item);
        targetRect.set(bounds);
        targetRect.offset(deltaX, deltaY);
        targetRect.inset(-1, -1);
    }

    @Override
    public final boolean onMove(MotionEvent event, NMapView mapView) {
        boolean handled = false;
        if (this.dragTarget != null) {

            int eventAction = event.getAction();
            int currentX = (int) event.getX();
            int currentY = (int) event.getY();

            // New position equals the item's screen point at touch-down plus the finger's travel.
            // With the item at (200,300), the down at (50,60) and the finger now at (70,55), the
            // result is (220,295).
            this.offsetPoint.x = this.downPoint.x + (currentX - this.downX);
            this.offsetPoint.y = this.downPoint.y + (currentY - this.downY);

            if (eventAction == MotionEvent.ACTION_MOVE) {
                // The union of the previous and new hit rects is invalidated, so both the old and
                // new marker spots redraw. Map mode invalidates the whole view instead.
                dirtyRect.set(this.tmpRect);
                computeHitRect(this.dragTarget, this.offsetPoint.x, this.offsetPoint.y, this.tmpRect);
                dirtyRect.union(this.tmpRect);

                if (mapView.isMapModeEnabled()) {
                    mapView.postInvalidate();
                } else {
                    mapView.postInvalidate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
                }
                handled = true;
            } else {
                // Any other action, such as up or cancel, drops the item at the current offset and
                // ends the drag. handled stays false, so the event still reaches the superclass
                // below.
                LonLatPoint geoPoint = mapView.getFloatingViewManager().unprojectToGeo(this.offsetPoint.x, this.offsetPoint.y);
                dragTarget.setGeoPoint(geoPoint);
                notifySelect(this.dragTarget);
                if (this.overlayListener != null) {
                    this.overlayListener.onTap(this, this.dragTarget);
                }
                this.dragTarget = null;
            }
        }

        if (handled) {
            return true;
        }

        int eventAction = event.getAction();
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();

        // The superclass decides whether the event concerns this overlay. Long-press and drag
        // setup happen only when it does, and otherwise a pending long press is cancelled.
        boolean active = super.onMove(event, mapView);

        if (active) {
            switch (eventAction) {

                case MotionEvent.ACTION_DOWN:
                    this.downX = currentX;
                    this.downY = currentY;
                    PoiItem focusedItem = (PoiItem) getFocusedItem();
                    // A second down while a long press is pending cancels it rather than queuing
                    // another.
                    if (this.pendingSelect != null) {
                        cancelLongPress(mapView);
                    } else if (focusedItem != null && focusedItem.isLongPressable()) {
                        if (focusedItem != null && focusedItem.isLongPressable()) {
                            this.pendingSelect = focusedItem;
                            // Fires longPressTask after 250 ms unless it is cancelled first by an
                            // up, another down or an event this overlay does not take.
                            mapView.postDelayed(this.longPressTask, 250);
                        } else {
                            this.pendingSelect = null;
                        }
                    }
                    // Flag bit 8: at least one item can be dragged.
                    if ((this.flags & 8) != 0) {
                        PoiItem dragItem = (PoiItem) getFocusedItem();
                        if (dragItem != null && dragItem.isDraggable()) {
                            // Starting a drag stores the item's screen point in downPoint and its
                            // hit rect in tmpRect, which the first move uses as the old dirty
                            // area.
                            this.dragTarget = dragItem;
                            mapView.getFloatingViewManager().geoToScreen(dragTarget.getGeoPoint(), this.downPoint);
                            computeHitRect(dragTarget, this.downPoint.x, this.downPoint.y, this.tmpRect);
                            this.offsetPoint.set(this.downPoint.x, this.downPoint.y);
                            if (this.overlayListener != null) {
                                this.overlayListener.onClear();
                            }
                        } else {
                            this.dragTarget = null;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (this.pendingSelect != null) {
                        cancelLongPress(mapView);
                    }
                    break;

                default:
                    break;
            }
        } else if (this.pendingSelect != null) {
            cancelLongPress(mapView);
        }
        return active;
    }

    public final void handleCalloutTap(PoiItem item) {
        // Without a checker, or when the checker refuses, the tap is ignored.
        if (this.checker != null && this.checker.canHandle()) {
            item.markTapped();
            this.balloonManager.redraw();
        }
    }

    protected final void releaseDrag() {
        if (this.callback != null) {
            MapOverlayMarker callback = this.callback;
        }
    }
}
