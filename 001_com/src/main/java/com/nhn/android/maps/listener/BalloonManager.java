/*
 * Manages the callout shown when a map item is tapped, working on the map view's overlay list. A
 * tap enters through handleTap. That method either hands several stacked POIs to the selection
 * handler as a list, or builds a balloon view from the view factory, with a callout overlay from
 * the balloon factory or the built-in CalloutOverlay as the fallback. The current callout overlay,
 * balloon view, selected POI overlay and list balloon live in fields, and helper classes read and
 * write them through the public static accessors. addOverlay keeps the callout above overlays
 * added later, and deselectPoi, closeBalloon and clearOverlays take that state back down.
 */
package com.nhn.android.maps.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.nhn.android.maps.LocationTracker;
import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.NMapItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OrientationSensorListener;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.internal.CalloutClickAdapter;
import com.nhn.android.maps.internal.InfoWindowPlacer;
import com.nhn.android.maps.internal.LabelPlacer;
import com.nhn.android.maps.internal.MapOverlayUpdater;
import com.nhn.android.maps.internal.OverlayClickListener;
import com.nhn.android.maps.internal.Preconditions;
import com.nhn.android.maps.poi.PoiData;
import com.nhn.android.maps.poi.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class BalloonManager {

    /**
     * True only when the host app's package name equals one fixed value. Only then are the label
     * placer and selection handler created, so the stacked-list path in handleTap must stay behind
     * this flag.
     */
    private final boolean naverMapPackage;

    private final NMapView mapView;
    /**
     * List returned by mapView.getOverlays() at construction. All inserts and removes in this
     * class go to this reference.
     */
    private final List<OverlayBase> overlays;
    private final AbstractResourceProvider config;
    private final Context context;

    /**
     * Callout overlay currently placed in the overlay list, or null. handleTap sets it only when
     * no balloon view could be built.
     */
    private AbstractCalloutOverlay balloon;
    /**
     * Custom balloon view added as a child of the map view, or null.
     */
    private View balloonView;
    /**
     * POI overlay whose item is selected. deselectPoi clears this field and then deselects that
     * overlay.
     */
    private PoiDataOverlay poiOverlay;
    /**
     * List balloon shown for stacked POIs. dismissBalloon hides it unless suppressHide is set.
     */
    private PoiListBalloon activeBalloon;

    private LabelPlacer poiHelper;
    /**
     * Receives the stacked-POI placements in handleTap. It is assigned the default callback only
     * in the matching package.
     */
    private ItemSelectListener selectionHandler;
    private final ItemSelectListener defaultCallback;

    private BalloonFactory balloonFactory;
    private BalloonViewFactory viewFactory;

    /**
     * When true, callouts pan smoothly and custom views are shown with play mode. A locked manager
     * also asks the view controller to show the tapped item.
     */
    boolean showCallout;
    private boolean suppressHide;
    /**
     * While true, handleTap builds no balloon at all.
     */
    private boolean locked;

    /**
     * Records that a stacked-POI list was withheld because the cancel check answered false.
     */
    private boolean deferred;
    private CancelCheck cancelCheck;
    private boolean ready;

    /**
     * Adapters that route callout taps, item selections and press events from overlays back to
     * this manager.
     */
    private final CalloutTapListener overlayListener = new CalloutClickAdapter(this);
    private final com.nhn.android.maps.ItemSelectListener mapListener = new OverlayClickListener(this);
    private final PoiOverlayListener pressListener = new MapOverlayUpdater(this);

    public BalloonManager(Context context, NMapView mapView, AbstractResourceProvider config) {
        this.context = context;
        this.mapView = mapView;
        this.overlays = this.mapView.getOverlays();
        this.balloon = null;
        this.poiOverlay = null;
        this.config = config;
        this.defaultCallback = new InfoWindowPlacer(this);

        this.showCallout = false;
        this.locked = false;
        this.ready = false;

        this.ready = false;

        // Outside the matching package, poiHelper and selectionHandler stay null. refreshPoi and
        // the list path in handleTap both dereference them.
        this.naverMapPackage = context.getPackageName().equals("com.nhn.android.nmap");
        if (this.naverMapPackage) {
            this.poiHelper = new LabelPlacer();
            this.selectionHandler = this.defaultCallback;
        }
    }

    // Static accessors used by the helper classes working on this manager.

    public static View buildBalloonViewOf(BalloonManager balloonManager, OverlayBase overlay, MapMarker poiData,
            Rect itemBounds) {
        return balloonManager.buildBalloonView(overlay, poiData, itemBounds);
    }

    public static PoiDataOverlay getPoiOverlay(BalloonManager balloonManager) {
        return balloonManager.poiOverlay;
    }

    public static void setBalloonView(BalloonManager balloonManager, View balloonView) {
        balloonManager.balloonView = balloonView;
    }

    public static void setBalloon(BalloonManager balloonManager, AbstractCalloutOverlay balloon) {
        balloonManager.balloon = balloon;
    }

    public static void setActiveBalloon(BalloonManager balloonManager, PoiListBalloon activeBalloon) {
        balloonManager.activeBalloon = activeBalloon;
    }

    public static void setPoiOverlay(BalloonManager balloonManager, PoiDataOverlay poiOverlay) {
        balloonManager.poiOverlay = poiOverlay;
    }

    public static boolean isSuppressed(BalloonManager balloonManager) {
        return balloonManager.suppressHide;
    }

    public static void setSuppressHide(BalloonManager balloonManager, boolean suppressHide) {
        balloonManager.suppressHide = suppressHide;
    }

    public static AbstractCalloutOverlay createBalloonOf(BalloonManager balloonManager, OverlayBase overlay,
            MapMarker poiData, Rect itemBounds) {
        return balloonManager.createBalloon(overlay, poiData, itemBounds);
    }

    public static boolean closeBalloonOf(BalloonManager balloonManager) {
        return balloonManager.closeBalloon();
    }

    public static PoiListBalloon getActiveBalloon(BalloonManager balloonManager) {
        return balloonManager.activeBalloon;
    }

    public static NMapView getMapView(BalloonManager balloonManager) {
        return balloonManager.mapView;
    }

    public static AbstractCalloutOverlay getBalloon(BalloonManager balloonManager) {
        return balloonManager.balloon;
    }

    public static void removeBalloonViewOf(BalloonManager balloonManager) {
        balloonManager.removeBalloonView();
    }

    public static View getBalloonView(BalloonManager balloonManager) {
        return balloonManager.balloonView;
    }

    public static AbstractResourceProvider getConfig(BalloonManager balloonManager) {
        return balloonManager.config;
    }

    public static boolean isSuppressHide(BalloonManager balloonManager) {
        return balloonManager.suppressHide;
    }

    /**
     * Chooses where the callout overlay comes from: the balloon factory if one is set, otherwise
     * the built-in CalloutOverlay, but only when no view factory is set either. With a view
     * factory and no balloon factory the result is null. A created overlay goes through
     * addOverlay, so it lands before any callout already in the list, and then receives the
     * callout tap listener.
     */
    private AbstractCalloutOverlay createBalloon(OverlayBase item, MapMarker poiData, Rect itemBounds) {
        AbstractCalloutOverlay overlay = null;
        if (balloonFactory != null) {
            overlay = balloonFactory.create(item, poiData, itemBounds);
        } else if (viewFactory == null) {
            overlay = new CalloutOverlay(item, poiData, itemBounds, config);
        }
        if (overlay == null) {
            return null;
        }
        addOverlay(overlay);
        overlay.setListener(this.overlayListener);
        return overlay;
    }

    /**
     * Returns null when there is no view factory or the factory returns null. A view that already
     * has a parent is not added again, since ViewGroup.addView throws for such a view. A view
     * implementing BalloonLayout gets the callout tap listener.
     */
    private View buildBalloonView(OverlayBase overlay, MapMarker poiData, Rect itemBounds) {
        View view = null;
        if (viewFactory != null) {
            view = viewFactory.createView(overlay, poiData, itemBounds);
        }
        if (view == null) {
            return null;
        }
        if (view.getParent() == null)
            this.mapView.addView(view);
        if (view instanceof BalloonLayout)
            ((BalloonLayout) view).setOverlayTarget(this.overlayListener);
        return view;
    }

    /**
     * Returns true when the tap is consumed. If a balloon or balloon view is already open, or
     * poiData is null, nothing changes and the incoming flag is returned as is.
     */
    public static boolean handleTap(BalloonManager balloonManager, NMapItemOverlay overlay, MapMarker poiData,
            boolean selected) {
        if (balloonManager.balloon == null && balloonManager.balloonView == null && poiData != null) {
            Rect bounds = overlay.getItemBounds(poiData);
            int lettersWidth = balloonManager.mapView.getWidth();
            // An item with an empty title, or a map not yet laid out (width 0), consumes the tap
            // without any balloon.
            if (poiData.isTitleEmpty() || lettersWidth <= 0) {
                selected = true;
            }

            else {
                selected = false;
                // Several POIs at one spot are offered as a list instead of a single balloon.
                if (balloonManager.naverMapPackage && !balloonManager.mapView.isMapModeEnabled()
                        && overlay instanceof PoiDataOverlay) {
                    PoiDataOverlay poiOverlay = (PoiDataOverlay) overlay;
                    PoiItem poi = (PoiItem) poiData;
                    // During a move-select from selectFirst, the stacked list is skipped and the
                    // single-balloon path follows.
                    if (poiOverlay.isMoving()) {
                        selected = false;
                    } else {
                        // A count of 1 or less falls through to the single-balloon path. A count
                        // such as 3 hands the placer's placements to the selection handler.
                        int placements = balloonManager.poiHelper.placeLabels(balloonManager.overlays, poiOverlay, poi);
                        if (placements <= 1) {
                            selected = false;
                        } else {
                            // A cancel check answering false only defers the list; the tap is
                            // still consumed.
                            if (balloonManager.cancelCheck != null && !balloonManager.cancelCheck.canShow()) {
                                balloonManager.deferred = true;
                            } else {
                                balloonManager.selectionHandler.onItemPicked(balloonManager.poiHelper.getPlacements(), poiOverlay, poi);
                            }
                            selected = true;
                        }
                    }
                }

                if (!selected) {
                    // A locked manager builds nothing. With showCallout on and no move-select
                    // running, it only asks the view controller to show the item, then consumes
                    // the tap.
                    if (balloonManager.locked) {
                        if (overlay instanceof PoiDataOverlay) {
                            PoiDataOverlay poiOverlay = (PoiDataOverlay) overlay;
                            if (balloonManager.showCallout && !poiOverlay.isMoving()) {
                                balloonManager.mapView.getViewController().showOverlayItem(poiData);
                            }
                        }

                        return true;
                    }

                    // The custom view is tried first. The overlay callout is created only when no
                    // view came back.
                    balloonManager.balloonView = balloonManager.buildBalloonView(overlay, poiData, bounds);
                    if (balloonManager.balloonView == null) {
                        balloonManager.balloon = balloonManager.createBalloon(overlay, poiData, bounds);
                    }

                    // Showing happens only for PoiDataOverlay targets not in a move-select. Other
                    // overlays keep the created callout without showCallout being called here.
                    if (overlay instanceof PoiDataOverlay && !((PoiDataOverlay) overlay).isMoving()) {
                        if (balloonManager.balloon != null) {
                            balloonManager.balloon.setSmoothPan(balloonManager.showCallout);
                            balloonManager.balloon.showCallout(balloonManager.mapView);
                        }

                        if (balloonManager.balloonView != null) {
                            if (balloonManager.balloonView instanceof BalloonLayout) {
                                // Outside map mode the view starts invisible. ShowBalloonTask,
                                // posted to the view's queue, makes it visible again and calls
                                // show.
                                if (!balloonManager.mapView.isMapModeEnabled()) {
                                    balloonManager.balloonView.setVisibility(View.INVISIBLE);
                                }
                                balloonManager.balloonView.post(new ShowBalloonTask(balloonManager));
                                return true;
                            }
                        }
                    }
                    // Also reached when neither a view nor an overlay could be built; the tap
                    // still counts as consumed.
                    selected = true;
                }
            }
        }
        return selected;
    }

    public final void redraw() {
        this.mapView.invalidate();
    }

    public final void setBalloonFactory(BalloonFactory balloonFactory) {
        this.balloonFactory = balloonFactory;
    }

    public final void setViewFactory(BalloonViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * Inserts the location overlay just after the last scrollable overlay. For example, scrollable
     * flags [true, false, true, false] give position 3. With none scrollable the position is 0,
     * which puts it at the front. A position equal to the list size appends it.
     */
    public final MyLocationOverlay createInfoOverlay(LocationTracker locationTracker, OrientationSensorListener orientationSensorListener) {
        MyLocationOverlay infoOverlay = new MyLocationOverlay(mapView, locationTracker, orientationSensorListener, this.config);
        // Insert right after the last scrollable overlay.
        int index = 0;
        int insertPosition = 0;
        for (OverlayBase overlay : this.mapView.getOverlays()) {
            if (overlay.isScrollable()) {
                insertPosition = index + 1;
            }
            index++;
        }
        insertOverlay(infoOverlay, insertPosition);
        return infoOverlay;
    }

    /**
     * Added through addOverlay, so the new overlay sits below any open callout. Its item
     * selections and presses are wired back to this manager through the adapter fields.
     */
    public final PoiDataOverlay createPoiOverlay(PoiData poiData) {
        PoiDataOverlay poiDataItemOverlay = new PoiDataOverlay(poiData, mapView.getViewController(), this);
        addOverlay(poiDataItemOverlay);
        poiDataItemOverlay.setOnItemSelectListener(mapListener);
        poiDataItemOverlay.setOverlayListener(pressListener);
        return poiDataItemOverlay;
    }

    public final boolean contains(OverlayBase overlay) {
        if (this.overlays.indexOf(overlay) >= 0) {
            return true;
        }

        return false;
    }

    private void insertOverlay(OverlayBase itemOverlay, int targetPosition) {
        // A negative position, or one at or past the size, appends instead of throwing.
        if (targetPosition < 0 || targetPosition >= this.overlays.size()) {
            overlays.add(itemOverlay);
        } else {
            overlays.add(targetPosition, itemOverlay);
        }
    }

    public final void addOverlay(OverlayBase itemOverlay) {
        Preconditions.checkNotNull(itemOverlay);
        // Keep the callout balloon above newly added overlays.
        if (this.balloon != null) {
            // Inserting at the callout's index pushes the callout one slot later: with the callout
            // at 2, the new overlay takes 2 and the callout moves to 3. A callout missing from the
            // list means plain append.
            int targetPosition = this.overlays.indexOf(this.balloon);
            if (targetPosition >= 0) {
                insertOverlay(itemOverlay, targetPosition);
                return;
            }
        }
        this.overlays.add(itemOverlay);
    }

    /**
     * Removing the selected POI overlay first hides the list balloon and closes the callout.
     * Returns whether the list held the overlay; a null argument returns false.
     */
    public final boolean removeOverlay(OverlayBase itemOverlay) {
        if (itemOverlay != null) {
            if (this.poiOverlay == itemOverlay) {
                dismissBalloon();
                deselectPoi();
                this.poiOverlay = null;
            }
            releaseOverlay(itemOverlay);
            return overlays.remove(itemOverlay);
        }
        return false;
    }

    /**
     * The callout fields are dropped without closeBalloon because the whole list is cleared.
     * Overlays still animating survive and are re-added in their old order, and balloon is already
     * null, so addOverlay appends each one. All other overlays are released first. The final
     * dismissBalloon hides any list balloon unless suppressHide is set.
     */
    public final void clearOverlays() {
        removeBalloonView();
        this.balloon = null;
        this.poiOverlay = null;
        List<OverlayBase> movingOverlays = new ArrayList<OverlayBase>();
        for (OverlayBase o : this.mapView.getOverlays()) {
            if (o.isAnimating()) {
                movingOverlays.add(o);
            } else {
                releaseOverlay(o);
            }
        }
        overlays.clear();
        if (movingOverlays.size() > 0) {
            for (OverlayBase o : movingOverlays) {
                addOverlay(o);
            }
        }
        mapView.invalidate();
        dismissBalloon();
    }

    private void removeBalloonView() {
        // The view is detached only if it still has a parent, and the reference is dropped either
        // way.
        if (this.balloonView != null) {
            if (this.balloonView.getParent() != null)
                mapView.removeView(this.balloonView);
            this.balloonView = null;
        }
    }

    /**
     * Reselects the placer's current POI after closing the list balloon. suppressHide is cleared
     * first so dismissBalloon really hides it. Expects the label placer to exist whenever a list
     * balloon is active.
     */
    public final void refreshPoi() {
        if (activeBalloon != null) {
            PoiDataOverlay poiOverlay = poiHelper.getOverlay();
            PoiItem poiData = poiHelper.getCurrent();
            suppressHide = false;
            dismissBalloon();
            if (poiOverlay != null && poiData != null) {
                poiOverlay.select(poiData);
            }
        }
    }

    /**
     * activeBalloon is cleared before hide, so it no longer reads as active while hide runs
     * deselectPoi. suppressHide skips a single hide only, because every call resets it to false.
     */
    public final void dismissBalloon() {
        if (activeBalloon != null) {
            if (!suppressHide) {
                PoiListBalloon balloon = activeBalloon;
                activeBalloon = null;
                balloon.hide();
            }
        }
        suppressHide = false;
    }

    /**
     * Closes any callout, then nulls poiOverlay before calling deselect, so the field is already
     * clear while the overlay deselects.
     */
    public final void deselectPoi() {
        if (this.poiOverlay != null) {
            closeBalloon();
            PoiDataOverlay overlay = poiOverlay;
            this.poiOverlay = null;
            overlay.deselect();
        }
    }

    /**
     * Returns true when the callout overlay was in the list or the balloon view had a parent. Both
     * references are cleared either way.
     */
    private boolean closeBalloon() {
        boolean result = false;
        if (this.balloon != null) {
            result = removeOverlay(this.balloon);
            this.balloon = null;
        }
        if (this.balloonView != null) {
            if (this.balloonView.getParent() != null) {
                mapView.removeView(this.balloonView);
                result = true;
            }
            this.balloonView = null;
        }
        return result;
    }

    /**
     * Only POI overlays with draw-first enabled get releaseDrag; every other overlay is left as it
     * is.
     */
    private static void releaseOverlay(OverlayBase itemOverlay) {
        if (itemOverlay instanceof PoiDataOverlay) {
            PoiDataOverlay poiDataOverlay = (PoiDataOverlay) itemOverlay;
            if (poiDataOverlay.isDrawFirstEnabled()) {
                poiDataOverlay.releaseDrag();
            }
        }
    }
}
