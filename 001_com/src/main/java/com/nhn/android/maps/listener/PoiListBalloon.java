/*
 * Popup list of several POIs that share one spot, shown as a ListView added to the map view. Its
 * rows come from the placement queue through PoiListAdapter. Picking a row reports that
 * placement's item to its overlay's event listener. Hiding or dismissing the popup removes the
 * view and asks BalloonManager to deselect the selected POI.
 */
package com.nhn.android.maps.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.internal.PendingRequestQueue;
import com.nhn.android.maps.internal.Placement;
import com.nhn.android.maps.poi.PoiItem;

public final class PoiListBalloon {

    private final LayoutInflater balloon;
    private final NMapView mapView;
    private View balloonView;
    private final BalloonManager balloonManager;

    final PendingRequestQueue overlayManager;
    final PoiHost host;
    private int listHeight;
    private ListView listView;

    public PoiListBalloon(Context context, NMapView mapView, PendingRequestQueue overlayManager,
            PoiHost poiHost, BalloonManager balloonManager) {
        super();
        this.mapView = mapView;
        this.overlayManager = overlayManager;
        this.host = poiHost;
        this.balloonManager = balloonManager;
        this.balloon = LayoutInflater.from(context);

        // Inflated with the map view as parent but not attached, so the layout params have the map
        // view's type and the cast below holds.
        this.listView = (ListView) this.balloon.inflate(0, mapView, false);

        this.listView.setDivider(null);
        this.balloonView = this.listView;

        Rect consumableArea = mapView.getViewController().getFullRect();
        this.overlayManager.size();
        consumableArea.width();
        consumableArea.height();

        NMapView.LayoutParams listLayoutParams = (NMapView.LayoutParams) this.listView.getLayoutParams();
        // Lower edge of the list in map coordinates, the top offset plus the height; offsetY 40
        // and height 300 give 340.
        this.listHeight = listLayoutParams.offsetY + listLayoutParams.height;

        this.listView.setAdapter(new PoiListAdapter(this, context));
    }

    /**
     * The alignment line is the controller's center Y. In map mode it is shifted up by the full
     * rect's top; when the controller is locked it is the full center Y instead. With listHeight
     * 340 and a center of 240, the result is 100.
     */
    public final int getVerticalOffset() {
        MapViewController mapController = mapView.getViewController();

        int alignY = mapController.getCenterY();
        if (this.mapView.isMapModeEnabled()) {
            alignY -= mapController.getFullRect().top;
        } else if (mapController.isLocked()) {
            alignY = mapController.getFullCenterY();
        }
        return this.listHeight - alignY;
    }

    /**
     * A null placement, overlay, listener or item ends the call without any effect.
     */
    public final void selectItem(int index) {
        Placement placement = this.overlayManager.get(index);
        if (placement != null) {
            PoiDataOverlay overlay = placement.getOverlay();
            if (overlay != null) {
                OverlayEventListener listener = overlay.getListener();
                if (listener != null) {
                    PoiItem poiItem = placement.getMarker();
                    if (poiItem != null) {
                        listener.onOverlaySelected(poiItem);
                    }
                }
            }
        }
    }

    /**
     * Adds the view to the map on every call, so it must not be called again while the view is
     * still attached; Android throws for a child that already has a parent.
     */
    public final void show() {

        this.listView.setOnItemClickListener(new BalloonItemClickListener(this));
        if (this.balloonView != this.listView) {
            this.balloonView.setOnClickListener(new BalloonClickListener(this));
            this.balloonView.setOnFocusChangeListener(new BalloonFocusListener(this));
        }

        this.listView.requestFocus();
        this.listView.requestFocusFromTouch();

        this.mapView.addView(this.balloonView);
    }

    /**
     * Unlike dismiss, this deselects the POI even when the view was not attached, and it leaves
     * focus alone.
     */
    public final void hide() {
        if (this.balloonView.getParent() != null) {
            this.mapView.removeView(this.balloonView);
        }
        this.balloonManager.deselectPoi();
    }

    /**
     * Does nothing unless the view is attached. Otherwise it removes the view, deselects the POI
     * and hands focus back to the map view.
     */
    protected final void dismiss() {
        if (this.balloonView.getParent() != null) {
            this.mapView.removeView(this.balloonView);
            this.balloonManager.deselectPoi();
            this.mapView.requestFocus();
            this.mapView.requestFocusFromTouch();
        }
    }

}
