/*
 * Turns zoom, pan, center and bounds requests from NMapView into updates on the shared
 * TileController, then refreshes the CachedTileRenderer and tells the MapEventDispatcher about
 * center and zoom changes. Three rects describe the view: fullRect is the whole view, visibleRect
 * the part where the map shows, and clipRect the drawing clip. When visibleRect is smaller than
 * fullRect, center reads and writes are shifted to the visible rect's center, unless the
 * dispatcher intercepts. Animated moves go through a MapScroller built in the constructor, and
 * stopAnimation and updateZoomState are the paired lock and unlock steps around a touch.
 * setViewSize has to run before the rects mean anything, and setOverlayLayer before the
 * overlay-layer calls.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.SimpleStringSplitter;
import android.view.MotionEvent;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.internal.CachedTileRenderer;
import com.nhn.android.maps.internal.TileProjection;
import com.nhn.android.maps.internal.MapEventDispatcher;
import com.nhn.android.maps.internal.MapScroller;
import com.nhn.android.maps.internal.TileNameSource;
import com.nhn.android.maps.internal.MapTransitionOverlay;
import com.nhn.android.maps.internal.Preconditions;
import com.nhn.android.maps.internal.TileController;

public final class MapViewController {
	/**
	 * Built in the constructor; isAnimating counts the map as animating while this holds a
	 * snapshot.
	 */
	private final MapTransitionOverlay animationController;
	/**
	 * Handed out by getClipRect; setViewSize sets it to the whole view and updateVisibleBounds
	 * recomputes it.
	 */
	private final Rect clipRect = new Rect();
	private final CachedTileRenderer overlayManager;
	/**
	 * When zoomEnabled is false, zoomInOut, zoomIn, zoomOut and hasOverlayTouch return false;
	 * moveEnabled gates panByPixels.
	 */
	private boolean zoomEnabled = true, moveEnabled = true;

	private final MapEventDispatcher eventDispatcher;
	private final TileController mapModel;
	private final MapProjection projection;
	private boolean redrawPending = false;
	private final MapScroller gestureHandler;
	/**
	 * Whole view area; isResized compares its size with visibleRect's to tell whether part of the
	 * view is covered.
	 */
	private final Rect fullRect = new Rect();
	/**
	 * Reused by showOverlayItem for screen coordinates instead of allocating a Point on each call.
	 */
	private final Point scratchPoint = new Point();

	private final Rect visibleRect = new Rect();

	private com.nhn.android.maps.internal.ZoomController overlayLayer;
	private final NMapView mapView;
	/**
	 * Two-element buffer through which panToPixelSmooth hands a move to setScaleArray and reads
	 * the result back.
	 */
	private final int[] screenPoint = new int[2];

	/**
	 * Touch-down position; clearTouchPoints sets both points to -1, which isInteracting reads as
	 * no touch.
	 */
	private final IntPoint touchDownPoint = new IntPoint();
	private final IntPoint touchPoint = new IntPoint();

	/**
	 * Keeps the collaborators and builds the scroller and the transition overlay around this
	 * controller, so both exist before any public call.
	 */
	protected MapViewController(NMapView nMapView, TileController tileHandler,
			CachedTileRenderer overlayModel, MapProjection mapProjection,
			MapEventDispatcher eventHandler) {
		mapView = nMapView;
		mapModel = tileHandler;
		overlayManager = overlayModel;
		projection = mapProjection;
		eventDispatcher = eventHandler;
		gestureHandler = new MapScroller(mapView, tileHandler, this);
		animationController = new MapTransitionOverlay(mapView, tileHandler,
				this, mapProjection);
	}

	/**
	 * Shared busy test of isInteracting and isAnimating.
	 */
	private boolean isBusy() {
		return mapView.getOverlayController().isLongPressActive()
				|| (gestureHandler != null && gestureHandler.isScrolling());
	}

	/**
	 * Map-pixel point that a zoom keeps in place. It is the model center when the dispatcher
	 * intercepts or the view is not covered. Otherwise it is the point under visibleRect's center,
	 * which in map mode is first adjusted by moveMap and then unprojected.
	 */
	private IntPoint getCurrentCenter() {
		if (eventDispatcher.shouldIntercept()) {
			return mapModel.getCenterPoint();
		} else if (isResized()) {
			Point point = new Point(visibleRect.centerX(), visibleRect.centerY());
			if (mapView.isMapModeEnabled()) {
				mapView.moveMap(point);
			}
			return projection.unprojectToPoint(point.x, point.y);
		} else {
			return mapModel.getCenterPoint();
		}
	}

	/**
	 * An empty visibleRect counts as not resized. Example: full 480x800 and visible 480x600 give
	 * true; visible equal to full gives false.
	 */
	private boolean isResized() {
		if (((visibleRect.width() > 0) && (visibleRect.height() > 0))
				&& ((visibleRect.height() != fullRect.height()) || (visibleRect
						.width() != fullRect.width()))) {
			return true;
		} else {
			return false;
		}
	}

	/* View Update - START */

	private void requestRedraw() {
		// Every center or zoom change in this class ends here: overlays are refreshed with true,
		// then the dispatcher checks whether the center moved.
		overlayManager.refresh(true);
		eventDispatcher.checkCenterMoved();
	}

	/**
	 * Sets center and zoom in the model, then reapplies the visible-rect offset for the new state.
	 * A zoom notification goes out only when the level really changed, and the redraw runs last.
	 */
	private void applyCenterAndZoom(int centerX, int centerY, int zoom) {
		int prevZoom = mapModel.getZoom();
		mapModel.setZoom(centerX, centerY, zoom);
		applyResizeOffset();
		if (prevZoom != zoom) {
			eventDispatcher.notifyZoom(zoom);
		}
		requestRedraw();
	}

	/**
	 * Moves the model center with x negated and y passed on with its sign unchanged, then
	 * refreshes overlays. When smooth is false the dispatcher is also paused, and panToPixel's
	 * unsmoothed pans rely on that. Nothing happens while moveEnabled is false.
	 */
	private void panByPixels(int moveX, int moveY, boolean smooth) {
		if (moveEnabled) {
			IntPoint scrollPt = new IntPoint(-moveX, -(-moveY));
			IntPoint centerPt = this.mapModel.moveCenterBy(scrollPt);
			int centerX = centerPt.x;
			int centerY = centerPt.y;
			overlayManager.refresh(smooth);
			if (!smooth) {
				eventDispatcher.pause();
			}
		}
	}

	/* View Update - END */

	private static String[] splitToFourParts(String str) {
		// Always returns four strings. Extra parts are dropped and missing ones are filled with
		// the first part, so "a,b" gives [a,b,a,a] and "a,b,c,d,e" gives [a,b,c,d]. If the
		// splitter yields no part at all, all four entries are the input itself.
		int idx = 0;
		String[] results = new String[4];
		SimpleStringSplitter splitter = new SimpleStringSplitter(',');
		splitter.setString(str);
		while (splitter.hasNext() && idx < results.length) {
			results[idx++] = splitter.next();
		}
		if (idx > 0) {
			if (idx < results.length) {
				for (; idx < results.length; idx++) {
					results[idx] = results[0];
				}
			}
		} else {
			for (idx = 0; idx < results.length; idx++) {
				results[idx] = str;
			}
		}
		return results;
	}

	/* Public APIs for View */
	public final void applyResizeOffset() {
		// Shifts the projection's center pixel to the visible rect's center when the view is
		// partly covered; it is skipped while the dispatcher intercepts, and in that case
		// getCurrentCenter and getCenterGeo also ignore the offset.
		if (eventDispatcher.shouldIntercept()) {
			return;
		}

		if (isResized()) {
			IntPoint centerOffset = new IntPoint();
			// x is visible center minus full center, and y is full minus visible, so its sign is
			// flipped. Example: full height 800 (centerY 400) and visible 0..600 (centerY 300)
			// give a y offset of 100.
			if (visibleRect.width() != fullRect.width()) {
				centerOffset.x = visibleRect.centerX() - fullRect.centerX();
			}
			if (visibleRect.height() != fullRect.height()) {
				centerOffset.y = fullRect.centerY() - visibleRect.centerY();
			}
			if (mapView.isMapModeEnabled()) {
				mapView.rotateOffset(centerOffset, true);
			}
			projection.setCenterPixel(centerOffset);
		}
	}

	public final boolean isMapIdle() {
		if (eventDispatcher.shouldIntercept() || mapView.isMapModeEnabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Locks the model's tiles and pauses the dispatcher; updateZoomState is the counterpart that
	 * unlocks the tiles and resumes the dispatcher.
	 */
	public final void stopAnimation() {
		mapModel.lockTiles();
		eventDispatcher.pause();
	}

	/**
	 * Ends a touch. Tiles are unlocked with true only when nothing is animating, then the overlay
	 * touch is finished and the stored points are cleared.
	 */
	public final void toggleZoom() {
		updateZoomState(isAnimating() ? false : true);
		mapView.getOverlayController().finishTouch();
		clearTouchPoints();
	}

	public final void clearTouchPoints() {
		touchDownPoint.x = -1;
		touchDownPoint.y = -1;
		touchPoint.x = -1;
		touchPoint.y = -1;
	}

	protected final MapScroller getGestureHandler() {
		return gestureHandler;
	}

	/**
	 * Resets all three rects to the whole view at the origin and gives the projection the canvas
	 * size; isResized stays false until updateVisibleBounds narrows visibleRect.
	 */
	protected final void setViewSize(int width, int height) {
		clipRect.set(0, 0, width, height);
		fullRect.set(0, 0, width, height);
		visibleRect.set(0, 0, width, height);
		projection.setCanvasSize(width, height);
	}

	/**
	 * Takes the view's new outer bounds and works out visibleRect and clipRect again, keeping the
	 * visible size at its old offset from the outer origin. This happens only in map mode. If the
	 * old visibleRect starts at or before the new left or top edge, all three rects become the
	 * outer bounds.
	 */
	protected final void updateVisibleBounds(int left, int top, int width,
			int height) {
		int translateX, translateY;
		int visibleRight, visibleBottom;
		int clipLeft, clipTop, clipWidth, clipHeight;
		int clipRight, clipBottom;

		if (mapView.isMapModeEnabled()) {
			fullRect.set(left, top, left + width, top + height);
			if ((visibleRect.left <= fullRect.left)
					|| (visibleRect.top <= fullRect.top)) {
				visibleRect.set(left, top, left + width, top + height);
				clipRect.set(left, top, left + width, top + height);
				return;
			}

			// Example: outer (0,0) with size 480x800 and an old visible rect (10,50,470,650) give
			// translate 10 and 50, visible size 460x600, and a new visibleRect of (10,50,470,650).
			// If that size exceeds the outer rect, visibleRect keeps its old value.
			translateX = visibleRect.left - fullRect.left;
			translateY = visibleRect.top - fullRect.top;
			visibleRight = translateX + visibleRect.width();
			visibleBottom = translateY + visibleRect.height();

			int visibleWidth = visibleRight - (translateX >= 0 ? translateX : 0);
			int visibleHeight = visibleBottom - (translateY >= 0 ? translateY : 0);

			if (visibleWidth > fullRect.width()
					|| visibleHeight > fullRect.height()) {
				StringBuilder sb = new StringBuilder(
						"setBoundsVisible: left=");
				sb.append(translateX >= 0 ? translateX : 0);
				sb.append(", top=");
				sb.append(translateY >= 0 ? translateY : 0);
				sb.append(", right=");
				sb.append(visibleRight);
				sb.append(", bottom=");
				sb.append(visibleBottom);
			} else {
				int newLeft = (translateX >= 0 ? translateX : 0);
				int newTop = (translateY >= 0 ? translateY : 0);
				int newRight, newBottom;
				if (mapView.isMapModeEnabled()) {
					newLeft += fullRect.left;
					newTop += fullRect.top;
					newRight = newLeft + visibleWidth;
					newBottom = newTop + visibleHeight;
				} else {
					newRight = visibleRight;
					newBottom = visibleBottom;
				}
				visibleRect.set(newLeft, newTop, newRight, newBottom);
			}

			// clipRect gets the same offset and size, shifted by the outer origin in map mode; if
			// the size does not fit the outer rect, clipRect keeps its old value.
			clipLeft = (translateX >= 0 ? translateX : 0);
			clipTop = (translateY >= 0 ? translateY : 0);
			clipWidth = visibleRight - clipLeft;
			clipHeight = visibleBottom - clipTop;
			if ((clipWidth <= fullRect.width())
					&& (clipHeight <= fullRect.height())) {
				if (mapView.isMapModeEnabled()) {
					clipRight = clipWidth;
					clipBottom = clipHeight;
					clipLeft += fullRect.left;
					clipTop += fullRect.top;

					visibleRight = clipLeft + clipRight;
					visibleBottom = clipTop + clipBottom;
				}

				clipRect.set(clipLeft, clipTop, visibleRight, visibleBottom);
			} else {
				StringBuilder sb = new StringBuilder(
						"setClipBounds: left=");
				sb.append(clipLeft);
				sb.append(", top=");
				sb.append(clipTop);
				sb.append(", right=");
				sb.append(visibleRight);
				sb.append(", bottom=");
				sb.append(visibleBottom);
			}
		}
	}

	/**
	 * Builds LonLatPoints from r's top-left and bottom-right corners and converts them to map
	 * pixels. findZoomForBounds then picks the zoom at which these bounds fit with the margin, and
	 * the map is centered on their pixel midpoint.
	 */
	public final void zoomToRect(Rect r) {
		Rect dst;
		IntPoint center;
		MapProjection mp = this.projection;
		int minimumZoom = -1;
		dst = new Rect();
		LonLatPoint corner = new LonLatPoint(r.left, r.top);
		IntPoint topLeft = TileProjection.latLonToPixel(corner);
		dst.left = topLeft.x;
		dst.top = topLeft.y;
		corner.set(r.right, r.bottom);
		IntPoint bottomRight = TileProjection.latLonToPixel(corner);
		dst.right = bottomRight.x;
		dst.bottom = bottomRight.y;
		// 20px margin, widened by half of the part of the view that is not visible
		IntPoint margin = new IntPoint(20, 20);
		// Example: full 480x800 and visible 480x600 give a margin of (20, 120).
		if (isResized()) {
			margin.x += (fullRect.width() - visibleRect.width()) / 2;
			margin.y += (fullRect.height() - visibleRect.height()) / 2;
		}
		if (mapView.isMapModeEnabled()) {
			mapView.rotateOffset(margin, false);
		}
		center = this.projection.unscalePoint(margin);
		minimumZoom = MapViewController.this.mapModel
				.findZoomForBounds(dst.left, dst.top, dst.right, dst.bottom,
						center);
		this.applyCenterAndZoom((dst.left + dst.right) / 2,
				(dst.top + dst.bottom) / 2, minimumZoom);
	}

	/**
	 * Stores the down position as both touch points, so isInteracting reports a touch when x is
	 * above 0, then locks tiles and pauses the dispatcher.
	 */
	public final void recordTouch(MotionEvent me) {
		touchDownPoint.x = (int) me.getX();
		touchDownPoint.y = (int) me.getY();
		touchPoint.x = touchDownPoint.x;
		touchPoint.y = touchDownPoint.y;
		this.stopAnimation();
	}

	/**
	 * Recenters at the current zoom from the point's longitude and latitude, then reapplies the
	 * visible-rect offset so the point lands at the visible center, then redraws.
	 */
	public final void setCenterGeo(LonLatPoint pt) {
		double centerX = pt.longitude;
		double centerY = pt.latitude;
		int prevZoom = mapModel.getZoom();
		int curZoom = mapModel.getZoom();
		mapModel.setCenterLatLng(centerX, centerY, curZoom);
		applyResizeOffset();

		if (prevZoom != curZoom) {
			eventDispatcher.notifyZoom(curZoom);
		}
		requestRedraw();
	}

	/**
	 * Animates through the scroller with a callback. moveToGeoPoint passes the same false flag,
	 * and panToGeoPoint passes true.
	 */
	public final void animateToGeoPoint(LonLatPoint point, Runnable callback) {
		if (gestureHandler != null) {
			gestureHandler.animateTo(point, callback, false);
		}
	}

	protected final void setOverlayLayer(
			com.nhn.android.maps.internal.ZoomController layer) {
		this.overlayLayer = layer;
	}

	/**
	 * Pans so the marker's icon rect comes to the visible center. Without an icon, icon bounds, or
	 * a screen rect, it pans to the marker's geo point instead. Otherwise the marker's pixel point
	 * is converted to screen, the icon's screen rect is built around it, and the map pans to the
	 * geo point under that rect's center.
	 */
	public final void showOverlayItem(MapMarker m) {
		Rect dst;
		int cx, cy;

		Preconditions.checkNotNull(m);

		Drawable icon = m.getIconForState(0);
		if ((icon == null) || icon.getBounds().isEmpty()) {
			this.panToGeoPoint(m.getGeoPoint());
			return;
		}

		this.mapView.getFloatingViewManager().pixelToScreen(m.getPixelPoint(),
				scratchPoint);
		dst = m.toScreenRect(icon.getBounds(), scratchPoint);
		if ((dst != null) && !dst.isEmpty()) {
			// In map mode the rect is re-anchored with its size kept, bottom-center at the point
			// panMap returns. Example: w 40, h 60 and an anchor at (200,300) give a rect from
			// (180,240) to (220,300).
			if (mapView.isMapModeEnabled()) {
				scratchPoint.x = dst.centerX();
				scratchPoint.y = dst.bottom;
				this.mapView.panMap(scratchPoint);

				int w = dst.width();
				int h = dst.height();
				dst.left = scratchPoint.x - w / 2;
				dst.top = scratchPoint.y - h;
				dst.right = dst.left + w;
				dst.bottom = dst.top + h;
			}
			cx = dst.centerX();
			cy = dst.centerY();
			if (mapView.isMapModeEnabled()) {
				scratchPoint.x = cx;
				scratchPoint.y = cy;
				mapView.moveMap(scratchPoint);
				cx = scratchPoint.x;
				cy = scratchPoint.y;
			}
			this.panToGeoPoint(this.mapView.getFloatingViewManager()
					.unprojectToGeo(cx, cy));
		} else {
			this.panToGeoPoint(m.getGeoPoint());
		}
	}

	/**
	 * Steps the zoom by one around getCurrentCenter, so in a partly covered view the visible
	 * center stays put. Returns false with nothing changed when zoom is disabled or the model
	 * can't go further that way.
	 */
	public final boolean zoomInOut(boolean zoomIn) {
		if (zoomIn) {
			if (!(zoomEnabled && mapModel.canZoomIn())) {
				return false;
			}
			mapModel.canZoomIn();
			IntPoint ptCenter = getCurrentCenter();
			applyCenterAndZoom(ptCenter.x, ptCenter.y,
					mapModel.getZoom() + 1);
		} else {
			if (!(zoomEnabled && mapModel.canZoomOut())) {
				return false;
			}
			mapModel.canZoomOut();
			IntPoint ptCenter = getCurrentCenter();
			applyCenterAndZoom(ptCenter.x, ptCenter.y,
					mapModel.getZoom() - 1);
		}
		return true;
	}

	/**
	 * Saves the current center first, then sets the new level around the model center. Only in a
	 * partly covered view is the level applied again around the saved center. In that case
	 * applyCenterAndZoom sees no level change, so the notification here is the only one. Returns
	 * true only when the level differed.
	 */
	public final boolean setZoomLevel(int zoomLevel) {
		if (zoomLevel != mapModel.getZoom()) {
			IntPoint ptCurCenter = getCurrentCenter();
			IntPoint ptMapCenter = mapModel.getCenterPoint();
			mapModel.setZoom(ptMapCenter.x, ptMapCenter.y, zoomLevel);
			if (isResized()) {
				applyCenterAndZoom(ptCurCenter.x, ptCurCenter.y, zoomLevel);
			}
			eventDispatcher.notifyZoom(zoomLevel);
			return true;
		}
		return false;
	}

	/**
	 * Splits a comma list into four base URLs and stores them in the tile cache under index 6;
	 * null or empty input returns false without touching the cache.
	 */
	public final boolean processCoordinateString(String value) {
		boolean handled = false;
		if (value != null && value.length() > 0) {
			String[] params = splitToFourParts(value);
			if (params != null) {
				handled |= mapModel.getTileCache().setBaseUrls(6, params);
			}
		}
		return handled;
	}

	/**
	 * Each non-null argument is split into four and stored under index 0 to 5 in argument order;
	 * the result is true when any setBaseUrls call returned true.
	 */
	public final boolean processCoordinateStrings(String tileUrl0,
			String tileUrl1, String tileUrl2, String tileUrl3,
			String tileUrl4, String tileUrl5) {
		boolean handled = false;
		if (tileUrl0 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(0, splitToFourParts(tileUrl0));
		}
		if (tileUrl1 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(1, splitToFourParts(tileUrl1));
		}
		if (tileUrl2 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(2, splitToFourParts(tileUrl2));
		}
		if (tileUrl3 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(3, splitToFourParts(tileUrl3));
		}
		if (tileUrl4 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(4, splitToFourParts(tileUrl4));
		}
		if (tileUrl5 != null) {
			handled |= mapModel.getTileCache().setBaseUrls(5, splitToFourParts(tileUrl5));
		}
		return handled;
	}

	public final MapTransitionOverlay getAnimationController() {
		return animationController;
	}

	public final void setZoomLevelAndRedraw(int zoomLevel) {
		// Invalidates only when setZoomLevel reports a change.
		if (setZoomLevel(zoomLevel)) {
			mapView.postInvalidate();
		}
	}

	/**
	 * overlayLayer is set only by setOverlayLayer, so that call must come first.
	 */
	public final boolean hitTestOverlay(int x, int y) {
		return overlayLayer.zoomAt(true, x, y);
	}

	public final void moveToGeoPoint(LonLatPoint pt) {
		if (gestureHandler != null) {
			gestureHandler.animateTo(pt, null, false);
		} else {
			setCenterGeo(pt);
		}
	}

	/**
	 * Counterpart of stopAnimation. The model center is refreshed unless something still animates.
	 * Tiles are unlocked, with an invalidate only when that reports a change, and the dispatcher
	 * resumes.
	 */
	public final void updateZoomState(boolean unlockMap) {
		if (!isAnimating()) {
			mapModel.refreshCenter();
		}
		if (mapModel.unlockTiles(unlockMap)) {
			mapView.invalidate();
		}
		eventDispatcher.resume();
	}

	/**
	 * Cancels any scroller animation, then pans with smooth false, which also pauses the
	 * dispatcher.
	 */
	public final void panToPixel(int x, int y) {
		if (gestureHandler != null) {
			gestureHandler.cancelAnimation();
		}
		panByPixels(x, y, false);
	}

	public final void panToGeoPoint(LonLatPoint pt) {
		if (gestureHandler != null) {
			gestureHandler.animateTo(pt, null, true);
		} else {
			setCenterGeo(pt);
		}
	}

	public final boolean isInteracting() {
		// A touch at x 0 also reads as none, like the -1 from clearTouchPoints.
		boolean touchInProgress = touchPoint.x > 0;
		if (touchInProgress) {
			return true;
		}
		return isBusy();
	}

	/**
	 * Key events go to the scroller. A handled key-down redraws and pauses the dispatcher, and
	 * handleLongTap's handled key-up redraws and resumes it.
	 */
	protected final boolean handleTap(int keyCode) {
		if (gestureHandler != null && gestureHandler.onKeyDown(keyCode)) {
			mapView.postInvalidate();
			eventDispatcher.pause();
			return true;
		}
		return false;
	}

	protected final boolean handleLongTap(int keyCode) {
		if (gestureHandler != null && gestureHandler.onKeyUp(keyCode)) {
			mapView.postInvalidate();
			eventDispatcher.resume();
			return true;
		}
		return false;
	}

	/**
	 * In map mode the move is first transformed by setScaleArray through the shared screenPoint
	 * buffer. The pan then runs smooth, so the dispatcher is not paused.
	 */
	public final void panToPixelSmooth(int moveX, int moveY) {
		if (this.gestureHandler != null) {
			this.gestureHandler.cancelAnimation();
		}
		if (mapView.isMapModeEnabled()) {
			screenPoint[0] = moveX;
			screenPoint[1] = moveY;
			mapView.setScaleArray(screenPoint);
			moveX = screenPoint[0];
			moveY = screenPoint[1];
		}
		panByPixels(moveX, moveY, true);
	}

	public final boolean isAnimating() {
		return isBusy()
				|| (this.animationController != null && this.animationController
						.hasSnapshot());
	}

	public final boolean isRedrawPending() {
		return redrawPending;
	}

	protected final void cancelGesture() {
		if (gestureHandler != null) {
			gestureHandler.settle();
		}
	}

	/**
	 * This getter and the rect getters below return the live rects, not copies, so callers that
	 * modify them change this controller's state; getViewRect returns a copy instead.
	 */
	protected final Rect getClipRect() {
		return clipRect;
	}

	public final Rect getVisibleRect() {
		return visibleRect;
	}

	public final int getCenterY() {
		return visibleRect.centerY();
	}

	public final Rect getFullRect() {
		return fullRect;
	}

	public final int getFullWidth() {
		return fullRect.width();
	}

	public final int getFullCenterY() {
		return fullRect.centerY();
	}

	public final boolean isLocked() {
		return eventDispatcher.shouldIntercept();
	}

	public final void refreshOverlays() {
		// Called only when a mode or layer change reports a state change: the model's tiles are
		// cleared, then the overlays are refreshed.
		mapModel.clearTiles();
		overlayManager.refresh(true);
	}

	public final void syncMapView() {
		int modeIndex = 0;
		if (TileNameSource.extendedTypesEnabled) {
			if (!mapModel.hasOverlay()) {
				modeIndex = 6;
			}
		}
		boolean stateChanged = mapModel.setZoomState(modeIndex);
		if (stateChanged) {
			refreshOverlays();
		}

		mapView.getCopyrightView().updateCopyright();
	}

	public final int getMapMode() {
		// With extendedTypesEnabled, states 6, 10 and 14 read back as 0, 1 and 2; any other state,
		// or the flag off, is returned unchanged.
		int mapMode = mapModel.getZoomState();
		if (TileNameSource.extendedTypesEnabled) {
			switch (mapMode) {
				case 6:
					return 0;
				case 10:
					return 1;
				case 14:
					return 2;
				default :
					break;
			}
		}
		return mapMode;
	}

	public final void refreshLayers() {
		boolean extendedTypes = TileNameSource.extendedTypesEnabled;
		boolean stateChanged = mapModel.disableTraffic();
		if (stateChanged) {
			refreshOverlays();
		}

		mapView.getCopyrightView().updateCopyright();
	}

	public final boolean isFloating() {
		return mapModel.isTrafficEnabled();
	}

	public final void refreshIfChanged() {
		boolean extendedTypes = TileNameSource.extendedTypesEnabled;
		boolean stateChanged = mapModel.disableSatellite();
		if (stateChanged) {
			refreshOverlays();
		}
	}

	/** The part of the view that the map is visible in; the whole view when nothing covers it. */
	public final Rect getViewRect() {
		// An empty visibleRect falls back to the view's current size.
		if (visibleRect.width() > 0 && visibleRect.height() > 0) {
			return new Rect(visibleRect);
		}
		return new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
	}

	/** Image URL of the place that the last query result named. */
	private String placeImageUrl;
	/** Title, category, address, phone, description and URL of that place. */
	private String[] placemark;

	public final void showImage(String imageUrl) {
		this.placeImageUrl = imageUrl;
	}

	/** Keeps the place of a query result; true when it has a title to show. */
	public final boolean showPlacemark(String title, String category, String address, String phone, String description, String url) {
		// Any earlier placemark is replaced even when the title is empty; the flag only reports
		// whether title is non-empty.
		this.placemark = new String[]{title, category, address, phone, description, url};
		return title != null && title.length() > 0;
	}

	/** Centers the map again on its current center, after the view or a result changed. */
	public final void refreshCenter() {
		// getCenterGeo reads the visible center, so in a partly covered view the point under it
		// becomes the model center.
		setCenterGeo(getCenterGeo());
	}

	/**
	 * Geo counterpart of getCurrentCenter with the same three cases, returning longitude and
	 * latitude instead of map pixels.
	 */
	public final LonLatPoint getCenterGeo() {
		LonLatPoint ll;
		if (eventDispatcher.shouldIntercept()) {
			ll = mapModel.getCenterLatLng();
			return ll;
		} else if (isResized()) {
			Point point = new Point(visibleRect.centerX(), visibleRect.centerY());
			if (mapView.isMapModeEnabled()) {
				mapView.moveMap(point);
			}
			ll = projection.unprojectToGeo(point.x, point.y);
		} else {
			ll = mapModel.getCenterLatLng();
		}
		return ll;
	}

	public final int getZoomLevel() {
		return mapModel.getZoom();
	}

	public final int getMaxZoom() {
		return mapModel.getMaxZoom();
	}

	public final int getMinZoom() {
		return mapModel.getMinZoom();
	}

	public final boolean zoomIn() {
		if (!zoomEnabled) {
			return false;
		}
		return mapModel.canZoomOut();
	}

	public final boolean zoomOut() {
		if (!zoomEnabled) {
			return false;
		}
		return mapModel.canZoomIn();
	}

	public final boolean hasOverlayTouch() {
		if (!zoomEnabled) {
			return false;
		}
		// overlayLayer must have been set through setOverlayLayer before this call.
		return overlayLayer.zoomAtCenter(true);
	}
}
