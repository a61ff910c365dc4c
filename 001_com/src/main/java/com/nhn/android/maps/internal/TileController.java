/*
 * Keeps the map viewport in map-pixel coordinates for the current zoom and manages the table of
 * tile holders drawn in it. Zoom, screen-size and pan calls move the viewport through centerAt and
 * updateViewport, which clamp it and recompute the visible tile range, while refreshTiles drops
 * holders that are no longer needed. Visible tiles become named requests through tileKeyPath and
 * loadTile and are handed to the TileCache callback, ranked by how much of the viewport they
 * cover. The layer flags and zoomState together choose the type set on the shared TileNameSource.
 * lockTiles and unlockTiles hold back loading while the lock count is positive.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.tile.TileListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public final class TileController {
	private static TileController instance = null;

	private int zoomLevel;
	private int minZoom;
	private int maxZoom;

	/**
	 * Mode code set by setZoomState; modes 6, 10 and 14 turn on fixedScale, under which traffic
	 * and satellite no longer raise scaleIndex.
	 */
	private int zoomState;
	private boolean fixedScale;

	private final TileNameSource tileCache;
	/**
	 * onTileReady requests a layer only while this is positive.
	 */
	private int scaleIndex;
	private boolean satelliteEnabled;
	private boolean trafficEnabled;
	private boolean bicycleEnabled;

	/**
	 * Holders keyed by tile hash; getOrCreateTile adds entries, refreshTiles and clearTiles remove
	 * them.
	 */
	private final Hashtable<Integer, TileBitmapHolder> tiles = new Hashtable<Integer, TileBitmapHolder>(25);
	/**
	 * Nesting count from lockTiles; while positive, new holders are parked in state 1 and nothing
	 * is loaded.
	 */
	private int lockCount;

	/**
	 * Both start at -1, which makes hasOverlay false; loadTile queues nothing while overlayY is
	 * non-negative.
	 */
	int overlayX;
	int overlayY;

	private TileCache callback;
	private TileListener tileSource;
	private TileRenderer tileListener;

	/**
	 * Counts setTileListener calls not yet undone; releaseTileListener clears the tiles once it is
	 * back at 0.
	 */
	private int listenerDepth;
	private int mapWidth;
	private int mapHeight;
	/**
	 * Limit that updateViewport clamps the viewport into, taken from TileProjection.getTileSizeAt
	 * for the zoom.
	 */
	private IntSize tileSize;
	private final MapRect viewport;
	private IntPoint centerPoint;

	private final IntPoint centerTile;
	private final IntPoint topLeftTile;
	private final IntPoint bottomRightTile;

	/**
	 * Holds a keep-distance in tiles per axis, set by setScreenSize and passed to refreshTiles as
	 * extraX and extraY.
	 */
	private final IntPoint tmpPoint;

	/**
	 * Starts at zoom 10 with a 320x480 viewport until setScreenSize runs; mapWidth and mapHeight
	 * stay 0 until setZoom, so refreshTiles returns at once before then.
	 */
	private TileController() {
		this.tileSize = new IntSize();
		this.zoomLevel = 10;
		this.minZoom = TileProjection.getMinZoom();
		this.maxZoom = TileProjection.getMaxZoom();

		this.tmpPoint = new IntPoint();
		this.viewport = new MapRect();
		this.centerPoint = new IntPoint();
		this.centerTile = new IntPoint();
		this.topLeftTile = new IntPoint();
		this.bottomRightTile = new IntPoint();

		// The tileCache is built after this choice so it receives the starting mode.
		if (TileNameSource.extendedTypesEnabled) {
			this.zoomState = 6;
			this.fixedScale = true;
		} else {
			this.zoomState = 0;
			this.fixedScale = false;
		}

		this.tileCache = new TileNameSource(this.zoomState);

		this.scaleIndex = 0;
		this.satelliteEnabled = false;
		this.trafficEnabled = false;
		this.bicycleEnabled = false;
		this.lockCount = 0;

		this.callback = null;
		this.tileSource = null;
		this.tileListener = null;
		this.listenerDepth = 0;

		this.viewport.setSize(320, 480);

		this.overlayX = -1;
		this.overlayY = -1;
	}

	private void applyZoomState() {
		int stateIndex = getZoomStateIndex();
		if (stateIndex >= 0) {
			this.tileCache.setType(stateIndex);
		}
	}

	private void updateViewport() {
		// Clamping first keeps the center and the tile indices inside the map.
		this.viewport.clampInto(this.tileSize);

		this.centerPoint.x = this.viewport.origin.x + this.viewport.size.width / 2;
		this.centerPoint.y = this.viewport.origin.y + this.viewport.size.height / 2;

		IntSize tileSize = TileProjection.getTileSize();
		// Indices divide by the size of one tile, not by the clamp limit used above.
		this.centerTile.x = this.centerPoint.x / tileSize.width;
		this.centerTile.y = this.centerPoint.y / tileSize.height;

		this.topLeftTile.x = this.viewport.origin.x / tileSize.width;
		this.topLeftTile.y = this.viewport.origin.y / tileSize.height;

		// maxX and maxY are exclusive, so 1 is taken off: a 512-pixel view at origin 0 with
		// 256-pixel tiles ends at tile 511 / 256 = 1, not 2.
		this.bottomRightTile.x = (-1 + this.viewport.maxX()) / tileSize.width;
		this.bottomRightTile.y = (-1 + this.viewport.maxY()) / tileSize.height;
	}

	public static TileController getInstance() {
		if (instance == null) {
			instance = new TileController();
		}
		return instance;
	}

	/**
	 * Drops holders around tile (centerX, centerY), keeping those within extraX and extraY;
	 * returns at once when the center lies outside the tile grid or the zoom is invalid.
	 */
	private void refreshTiles(int centerX, int centerY, int extraX, int extraY) {
		if (((centerX < 0) || (centerX >= mapWidth) || (centerY < 0) || (centerY >= mapHeight))
				|| (!TileProjection.isValidZoom(zoomLevel))) {
			return;
		}

		// Iterator.remove lets entries leave the Hashtable during the walk.
		for (Iterator<TileBitmapHolder> iter = tiles.values().iterator(); iter.hasNext();) {
			boolean discard = false;

			TileBitmapHolder tile = iter.next();
			if (tile == null) {
				continue;
			}
			// Idle and loading holders are always dropped; for a loading one the callback is also
			// told to remove its request, with the remove flag set only when it no longer overlaps
			// the view.
			if (tile.isStateIdle()) {
				discard = true;
			} else if (tile.isStateLoading()) {
				discard = true;
				notifyTileMove(getZoomStateIndex(), tile.getTileHash(), !overlapsView(tile));
				tile.swapBuffers();
			} else if (!(tile.isStateDecoding() || tile.isStateDrawn() || tile.isStateExpired() || tile.isStateReady())
					|| overlapsView(tile)) {
				// Reached for holders outside the four result states or still overlapping the
				// view; they stay unless at least extraX or extraY tiles from the center.
				if ((Math.abs(tile.getTileY() - centerX) >= extraX) || (Math.abs(tile.getZoomLevel() - centerY) >= extraY)) {
					discard = true;
					tile.swapBuffers();
				}
			} else {
				// A holder in one of the four result states that left the view is dropped, and its
				// request under code 2 to 5, matching that state, is removed.
				discard = true;
				int lastState = 0;
				if (tile.isStateDecoding()) {
					lastState = 2;
				} else if (tile.isStateDrawn()) {
					lastState = 3;
				} else if (tile.isStateExpired()) {
					lastState = 4;
				} else if (tile.isStateReady()) {
					lastState = 5;
				}

				notifyTileMove(lastState, tile.getTileHash(), true);
				tile.swapBuffers();
			}
			if (discard) {
				tile.resetState();
				iter.remove();
			}
		}
	}

	/**
	 * Builds the key with MapTile.computeKey from the code and hash; does nothing without a
	 * callback.
	 */
	private void notifyTileMove(int zoomState, int tileHash, boolean tileRemove) {
		if (this.callback != null) {
			this.callback.removeTile(MapTile.computeKey(zoomState, tileHash), tileRemove);
		}
	}

	/**
	 * Queues only when a callback is set and the name passes isValidUrl; the tile takes the
	 * tileCache type current at this moment.
	 */
	private void loadTile(int tileId, String name, int priority) {
		if (this.callback == null)
			return;

		if (TileNameSource.isValidUrl(name)) {
			MapTile tile = new MapTile(name, this.tileCache.getType(), tileId, priority, this.tileSource);
			if (this.overlayY >= 0) {
				return;
			}
			this.callback.addTile(tile);
		}
	}

	/**
	 * Priority is the pixel area the tile shares with the viewport, so tiles fully off-screen are
	 * never requested.
	 */
	private void requestTile(TileBitmapHolder tile, int zoomState) {
		if (tile == null) {
			return;
		}
		int priority = tileCost(tile);
		if (priority > 0) {
			int type = this.tileCache.getType();
			// The type is switched only around tileKeyPath and loadTile, which both read it, then
			// restored so the base mode is unchanged.
			this.tileCache.setType(zoomState);

			String key = tileKeyPath(tile.getTileY(), tile.getZoomLevel(), tile.getTileX());
			loadTile(tile.getTileHash(), key, priority);
			this.tileCache.setType(type);
		}
	}

	/**
	 * Converts the tile coordinates to pixel info, then lets TileProjection fill in the name for
	 * the cache's current type.
	 */
	private String tileKeyPath(int x, int y, int zoom) {
		TileInfo info = new TileInfo(zoom, x, y, (byte) 0);
		info = TileProjection.tileToPixel(info);
		info = TileProjection.fillTileName(info, tileCache);
		return info.key;
	}

	/**
	 * Projects the point at the current zoom and centers the viewport on it; a center of (1000,
	 * 800) with a 320x480 view gives origin (840, 560) before updateViewport clamps it.
	 */
	private void centerAt(int screenX, int screenY) {
		TileInfo info = new TileInfo(this.zoomLevel, screenX, screenY);
		info = TileProjection.fillTileName(info, null);
		this.centerPoint = TileProjection.tileCoordToPixel(info);

		this.viewport.origin.x = this.centerPoint.x - this.viewport.size.width / 2;
		this.viewport.origin.y = this.centerPoint.y - this.viewport.size.height / 2;

		updateViewport();
	}

	private int tileCost(TileBitmapHolder tile) {
		return this.viewport.intersectionArea(tile.getRenderParams());
	}

	public final int getMinusZoom() {
		return canZoomOut() ? (-1 + zoomLevel) : zoomLevel;
	}

	/**
	 * Searches from the deepest zoom down for the first one at which both box corners fall inside
	 * a viewport-sized window centered on the box and clamped to the map; falls back to the
	 * minimum zoom.
	 */
	public final int findZoomForBounds(int left, int top, int right, int bottom, IntPoint margin) {
		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;
		int zoom = TileProjection.getMaxZoom();
		while (zoom >= TileProjection.getMinZoom()) {
			int level = TileProjection.clampZoom(zoom);
			IntSize tileSize = TileProjection.getTileSizeAt(level);
			IntPoint tile = TileProjection.tileCoordToPixel(TileProjection.fillTileName(new TileInfo(level, centerX, centerY), null));
			MapRect rect = new MapRect(tile.x - this.viewport.size.width / 2, tile.y - this.viewport.size.height / 2,
					this.viewport.size.width, this.viewport.size.height);
			rect.clampInto(tileSize);

			// Margins shrink the window on every side: a 320x480 window with margin (20, 30)
			// becomes 280x420, starting 20 and 30 pixels in.
			if (zoom > 1 && margin != null) {
				int extraX = margin.x;
				int extraY = margin.y;
				int width = extraX;
				int height = extraY;
				rect.origin.x += width;
				rect.origin.y += height;
				rect.size.width -= 2 * width;
				rect.size.height -= 2 * height;
			}

			IntPoint topLeft = TileProjection.tileCoordToPixel(TileProjection.fillTileName(new TileInfo(zoom, left, top), null));
			if (rect.contains(topLeft.x, topLeft.y)) {
				IntPoint bottomRight = TileProjection.tileCoordToPixel(TileProjection.fillTileName(new TileInfo(zoom, right,
						bottom), null));
				if (rect.contains(bottomRight.x, bottomRight.y)) {
					return zoom;
				}
			}
			--zoom;
		}
		return TileProjection.getMinZoom();
	}

	/**
	 * Pans opposite to delta, as for a drag, then writes the movement actually applied back into
	 * delta and returns that object; origin.x 10 with delta.x 30 clamps to 0, so delta.x becomes
	 * 10.
	 */
	public final IntPoint moveCenterBy(IntPoint delta) {
		IntPoint oldOrigin = new IntPoint(this.viewport.origin.x, this.viewport.origin.y);
		this.viewport.origin.x -= delta.x;
		this.viewport.origin.y -= delta.y;
		updateViewport();
		delta.x = (oldOrigin.x - viewport.origin.x);
		delta.y = (oldOrigin.y - viewport.origin.y);
		return delta;
	}

	/**
	 * Longitude comes first; the projected pixel point is passed to setZoom as its point.
	 */
	public final void setCenterLatLng(double lng, double lat, int zoom) {
		IntPoint center = TileProjection.latLonToPixel(new LonLatPoint(lng, lat));
		setZoom(center.x, center.y, zoom);
	}

	public final void setZoom(int screenX, int screenY, int zoom) {
		// Out-of-range zooms are clamped to minZoom or maxZoom.
		zoom = zoom < minZoom ? minZoom : zoom;
		zoom = zoom > maxZoom ? maxZoom : zoom;
		if (zoom != zoomLevel) {
			// tmpPoint holds the keep-distance from setScreenSize, not tile sizes.
			int tileWidth = tmpPoint.x;
			int tileHeight = tmpPoint.y;

			// Pruning runs against the old zoom before zoomLevel, mapWidth and mapHeight are
			// replaced, since refreshTiles checks against those.
			if (TileProjection.isValidZoom(this.zoomLevel)) {
				TileInfo tileInfo = TileProjection.fillTileName(new TileInfo(zoomLevel, screenX, screenY), null);
				this.refreshTiles(tileInfo.column, tileInfo.row, tileWidth, tileHeight);
			}
		}
		// Grid size and clamp limit are refreshed even when the zoom is unchanged, then the view
		// is recentered.
		this.zoomLevel = zoom;
		this.mapWidth = TileProjection.getTileCountX(zoom);
		this.mapHeight = TileProjection.getTileCountY(zoom);
		this.tileSize = TileProjection.getTileSizeAt(zoom);
		this.centerAt(screenX, screenY);
	}

	public final void setCallback(TileCache callback) {
		this.callback = callback;
	}

	/**
	 * Each call raises listenerDepth and builds a new TileImageProcessor; balance it with
	 * releaseTileListener or removeTileListener.
	 */
	public final void setTileListener(TileRenderer tileRenderer) {
		this.tileListener = tileRenderer;
		this.tileSource = new TileImageProcessor(this, this.tileListener);
		this.listenerDepth = 1 + this.listenerDepth;
	}

	public final void onTileReady(TileBitmapHolder tile) {
		if (tile == null || scaleIndex <= 0 || !tile.isStateDecoding()) {
			return;
		}
		requestTile(tile, this.zoomState);
	}

	/**
	 * Returns false and changes nothing for the same mode; otherwise scaleIndex is a base from the
	 * mode plus one per active layer, so mode 2 with traffic and satellite on gives 1 + 1 + 1 = 3;
	 * unlisted modes keep the previous scaleIndex as base.
	 */
	public final boolean setZoomState(int state) {
		if (this.zoomState == state) {
			return false;
		}
		this.zoomState = state;
		this.fixedScale = false;

		switch (this.zoomState) {
		case 0:
			this.scaleIndex = 0;
			break;
		case 1:
			this.scaleIndex = 0;
			break;
		case 2:
			this.scaleIndex = 1;
			break;
		case 6:
		case 10:
		case 14:
			this.scaleIndex = 0;
			this.fixedScale = true;
			break;
		}

		// Under fixedScale, traffic and satellite are folded into getZoomStateIndex instead, so
		// only bicycle still counts here.
		if (!this.fixedScale) {
			if (this.trafficEnabled) {
				++this.scaleIndex;
			}
			if (this.satelliteEnabled) {
				++this.scaleIndex;
			}
		}
		if (this.bicycleEnabled) {
			++this.scaleIndex;
		}

		this.applyZoomState();
		return true;
	}

	public final boolean setScreenSize(int width, int height) {
		// Returns false without change at an invalid zoom or an unchanged size.
		if (TileProjection.isValidZoom(this.zoomLevel)) {
			if ((width == this.viewport.size.width) && (height == this.viewport.size.height)) {
				return false;
			}
			this.viewport.setSize(width, height);
			IntSize unit = TileProjection.getTileSize();
			// Half the whole tiles across plus 2: 480 pixels over 256-pixel tiles gives (4 + 1) /
			// 2 = 2.
			tmpPoint.x = (4 + width / unit.width) / 2;
			tmpPoint.y = (4 + height / unit.height) / 2;
			// The center is read before centerAt overwrites centerPoint.
			IntPoint point = this.getCenterPoint();
			this.centerAt(point.x, point.y);
			return true;
		}
		return false;
	}

	/**
	 * Undoes one lockTiles, or all when forcedUnlock is set; at 0, each pending holder overlapping
	 * the viewport moves to state 2 and is requested, and off-screen ones stay pending. Returns
	 * true whenever no lock remains, including when none was held.
	 */
	public final boolean unlockTiles(boolean forcedUnlock) {
		if (this.lockCount > 0) {
			--this.lockCount;
			if (forcedUnlock) {
				this.lockCount = 0;
			}
			if (this.lockCount == 0 && TileProjection.isValidZoom(this.zoomLevel)) {
				Enumeration<TileBitmapHolder> tileElements = this.tiles.elements();
				while (tileElements.hasMoreElements()) {
					TileBitmapHolder tbh = tileElements.nextElement();
					if (tbh.isStatePending()) {
						int priority = this.tileCost(tbh);
						if (priority > 0) {
							String key = this.tileKeyPath(tbh.getTileY(), tbh.getZoomLevel(), tbh.getTileX());
							tbh.setState(2);
							this.loadTile(tbh.getTileHash(), key, priority);
						}
					}
				}
			}
		}
		return this.lockCount == 0;
	}

	public final IntPoint toScreenPoint(IntPoint screenPoint) {
		return TileProjection.pixelToTileCoord(screenPoint, this.zoomLevel);
	}

	public final TileBitmapHolder getTile(int key) {
		return this.tiles.get(key);
	}

	/**
	 * Returns null at an invalid zoom, or when a new holder would not overlap the viewport, in
	 * which case nothing is stored.
	 */
	public final TileBitmapHolder getOrCreateTile(int tileX, int tileY) {
		int zoom = this.zoomLevel;

		if (!TileProjection.isValidZoom(zoom)) {
			return null;
		}

		int tileId = TileBitmapHolder.computeKey(zoom, tileX, tileY);
		TileBitmapHolder tbh = this.tiles.get(tileId);
		if (tbh == null) {
			tbh = new TileBitmapHolder(this.zoomLevel, tileX, tileY);
			// While locked, new holders are stored in state 1 without a request; unlockTiles loads
			// them later.
			if (this.lockCount != 0) {
				tbh.setState(1);
				this.tiles.put(tbh.getTileHash(), tbh);
				return tbh;
			}

			int priority = this.tileCost(tbh);
			if (priority <= 0) {
				return null;
			}
			String key = this.tileKeyPath(tileX, tileY, this.zoomLevel);

			tbh.setState(2);
			this.tiles.put(tbh.getTileHash(), tbh);
			this.loadTile(tbh.getTileHash(), key, priority);
			return tbh;
		}

		// Existing holders are advanced below only when TileBitmapHolder.isAlternateBuffer() is
		// true.
		if (!TileBitmapHolder.isAlternateBuffer()) {
			return tbh;
		}

		// With bicycle on, a done holder lacking a back bitmap moves to state 6 and goes to
		// onBicycleTileReady; otherwise an expired holder moves to state 7 with its code-4 request
		// removed, and a done holder with a back bitmap swaps it forward.
		if (this.bicycleEnabled) {
			if (tbh.isStateDone()) {
				if (tbh.getBackBitmap() == null) {
					tbh.setState(6);
					this.onBicycleTileReady(tbh);
					return tbh;
				}
			}
		} else if (tbh.isStateExpired()) {
			tbh.setState(7);
			this.notifyTileMove(4, tbh.getTileHash(), true);
			return tbh;
		} else if (tbh.isStateDone()) {
			if (tbh.getBackBitmap() != null) {
				tbh.swapBuffers();
				return tbh;
			}
		}
		return tbh;
	}

	/**
	 * Once the depth is 0, every further call clears the tiles again.
	 */
	public final void releaseTileListener() {
		if (this.listenerDepth > 0) {
			--this.listenerDepth;
		}
		if (this.listenerDepth > 0) {
			return;
		}
		this.clearTiles();
	}

	/**
	 * Detaches only the current renderer, but the depth drops either way and tiles are not
	 * cleared.
	 */
	public final void removeTileListener(TileRenderer tileRenderer) {
		if (this.tileListener == tileRenderer) {
			this.tileListener = null;
			this.tileSource = null;
		}
		if (this.listenerDepth > 0) {
			--this.listenerDepth;
		}
	}

	/** Number of overlay layers (traffic, bicycle, satellite annotation) switched on. */
	public final int getOverlayCount() {
		return (this.trafficEnabled ? 1 : 0) + (this.bicycleEnabled ? 1 : 0) + (this.satelliteEnabled ? 1 : 0);
	}

	/** Requests the second layer of a tile whose base layer is decoded. */
	public final void requestLayer2(TileBitmapHolder tile) {
		if (tile == null || !tile.isStateDecoding()) {
			return;
		}
		this.requestTile(tile, 2);
	}

	/**
	 * Each layer request is gated on its flag and a tile state: traffic on drawn (code 3), bicycle
	 * on expired (code 4), satellite on ready (code 5).
	 */
	public final void onTrafficTileReady(TileBitmapHolder tile) {
		if (tile == null || !this.trafficEnabled || !tile.isStateDrawn()) {
			return;
		}
		this.requestTile(tile, 3);
	}

	/**
	 * Returns 8 for a key with no holder.
	 */
	public final int getTileState(int key) {
		TileBitmapHolder tbh = this.tiles.get(key);
		if (tbh != null) {
			int state = tbh.getState();
			tbh.getTileX();
			if (state == 2) {
				TileProjection.isBusy();
			}
			return state;
		}
		return 8;
	}

	public final com.nhn.android.maps.geo.LonLatPoint toLatLng(IntPoint screenPoint) {
		IntPoint tilePoint = this.toScreenPoint(screenPoint);
		return TileProjection.pixelToLatLon(tilePoint);
	}

	/**
	 * Returns the live viewport; edits to it skip the clamping and tile-range update done by
	 * updateViewport.
	 */
	public final MapRect getViewport() {
		return this.viewport;
	}

	public final void onBicycleTileReady(TileBitmapHolder tile) {
		if (tile == null || !this.bicycleEnabled || !tile.isStateExpired()) {
			return;
		}
		this.requestTile(tile, 4);
	}

	/**
	 * The callback's queue is emptied first, then each holder is swapped, reset and removed.
	 */
	public final void clearTiles() {
		if (this.tiles.size() > 0) {
			if (this.callback != null) {
				this.callback.clear();
			}
			for (Iterator<TileBitmapHolder> iter = this.tiles.values().iterator(); iter.hasNext();) {
				TileBitmapHolder tileBmp = iter.next();
				tileBmp.swapBuffers();
				tileBmp.resetState();
				iter.remove();
			}
		}
	}

	public final void onSatelliteTileReady(TileBitmapHolder tile) {
		if (tile == null || (!this.satelliteEnabled) || (!tile.isStateReady())) {
			return;
		}
		this.requestTile(tile, 5);
	}

	/**
	 * Returns the result of copyFrontBitmap, or null for an unknown hash.
	 */
	public final Bitmap getTileBitmap(int tileHash) {
		TileBitmapHolder tileBmp = this.tiles.get(tileHash);
		if (tileBmp != null) {
			return tileBmp.copyFrontBitmap();
		}
		return null;
	}

	public final TileNameSource getTileCache() {
		return tileCache;
	}

	public final boolean isValidZoom(int zoom) {
		return ((zoom >= minZoom) && (zoom <= maxZoom));
	}

	/**
	 * Tiles touching only the viewport edge share zero area and don't count.
	 */
	public final boolean overlapsView(TileBitmapHolder tileBmp) {
		MapRect rect = tileBmp.getRenderParams();
		return viewport.intersectionArea(rect) > 0;
	}

	public final int getZoomState() {
		return this.zoomState;
	}

	/**
	 * Modes 0, 1 and 2 give 0, 1 and 1; modes 6, 10 and 14 add 1 for satellite only, 2 for traffic
	 * only and 3 for both, so mode 10 with satellite alone gives 11; unlisted modes give 0.
	 */
	public final int getZoomStateIndex() {
		int index = 0;
		switch (zoomState) {
		case 0: {
			index = 0;
			break;
		}
		case 1: {
			index = 1;
			break;
		}
		case 2: {
			index = 1;
			break;
		}
		case 6: {
			if (trafficEnabled && satelliteEnabled) {
				index = 9;
			} else if (trafficEnabled) {
				index = 8;
			} else if (satelliteEnabled) {
				index = 7;
			} else {
				index = 6;
			}
			break;
		}
		case 10: {
			if (trafficEnabled && satelliteEnabled) {
				index = 13;
			} else if (trafficEnabled) {
				index = 12;
			} else if (satelliteEnabled) {
				index = 11;
			} else {
				index = 10;
			}
			break;
		}
		case 14: {
			if (trafficEnabled && satelliteEnabled) {
				index = 17;
			} else if (trafficEnabled) {
				index = 16;
			} else if (satelliteEnabled) {
				index = 15;
			} else {
				index = 14;
			}
			break;
		}
		}
		return index;
	}

	/**
	 * Returns false if already off; without fixedScale lowers scaleIndex, never below 0, and with
	 * it re-applies the type, since getZoomStateIndex reads the traffic flag.
	 */
	public final boolean disableTraffic() {
		if (!this.trafficEnabled) {
			return false;
		}
		this.trafficEnabled = false;
		if (!this.fixedScale) {
			if (this.scaleIndex > 0) {
				--this.scaleIndex;
			}
		} else {
			this.applyZoomState();
		}
		return true;
	}

	/**
	 * Same pattern as disableTraffic, for the satellite flag.
	 */
	public final boolean disableSatellite() {
		if (!this.satelliteEnabled) {
			return false;
		}

		this.satelliteEnabled = false;
		if (!this.fixedScale) {
			if (this.satelliteEnabled) {
				++this.scaleIndex;
			} else if (this.scaleIndex > 0) {
				--this.scaleIndex;
			}
		} else {
			this.applyZoomState();
		}
		return true;
	}

	public final int getScaleIndex() {
		return this.scaleIndex;
	}

	public final boolean isTrafficEnabled() {
		return this.trafficEnabled;
	}

	public final boolean isBicycleEnabled() {
		return this.bicycleEnabled;
	}

	public final boolean isSatelliteEnabled() {
		return this.satelliteEnabled;
	}

	/**
	 * Prunes around the current center tile with the keep-distance from setScreenSize.
	 */
	public final void refreshCenter() {
		refreshTiles(centerTile.x, centerTile.y, tmpPoint.x, tmpPoint.y);
	}

	public final IntPoint getTopLeftTile() {
		return topLeftTile;
	}

	public final IntPoint getBottomRightTile() {
		return bottomRightTile;
	}

	/**
	 * Converts the pixel center back into the form centerAt takes.
	 */
	public final IntPoint getCenterPoint() {
		return toScreenPoint(centerPoint);
	}

	public final LonLatPoint getCenterLatLng() {
		return this.toLatLng(centerPoint);
	}

	public final boolean hasOverlay() {
		return this.overlayY >= 0;
	}

	/**
	 * Nests; each call needs a matching unlockTiles before loading resumes.
	 */
	public final void lockTiles() {
		++this.lockCount;
	}

	public final int getMaxZoom() {
		return maxZoom;
	}

	public final int getMinZoom() {
		return minZoom;
	}

	public final int getZoom() {
		return zoomLevel;
	}

	public final boolean canZoomIn() {
		return this.zoomLevel < this.maxZoom;
	}

	public final boolean canZoomOut() {
		return this.zoomLevel > this.minZoom;
	}

	public final int getZoomPlusOne() {
		return canZoomIn() ? 1 + zoomLevel : zoomLevel;
	}
}
