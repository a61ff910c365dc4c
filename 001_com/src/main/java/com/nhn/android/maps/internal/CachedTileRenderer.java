/*
 * Draws the map's visible tile grid onto a view canvas, and keeps a bitmap of an earlier frame to
 * paint under tiles that are still loading. drawTiles walks the tile range from the tile source
 * and hands each tile to drawTile, which picks the front bitmap or the blank tile, clips it to the
 * view and adds its pixel area to one of two counters. prepareTile runs the same pass in cache
 * mode to fill or adopt cachedBitmap. Later normal passes use drawScaledTile to stretch that
 * bitmap into blank tiles until real tiles cover more than 80 percent of the view. setBlankTile,
 * setTileSource and setProjection must all be called before any drawing.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nhn.android.maps.MapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.IntPoint;

public final class CachedTileRenderer extends TileRenderer {

	private static boolean canRecycle = true;
	/**
	 * Scratch rectangle reused by drawTile: reset to the view size, clipped to the tile bounds and
	 * returned to the caller.
	 */
	private MapRect requestedTiles;
	/**
	 * Pixel area of non-blank tiles drawn in the last normal pass; while it is zero, prepareTile
	 * declines to build a cache.
	 */
	private int normalArea;
	/**
	 * Same area count for the last cache-mode pass; prepareTile keeps a cache only when it is
	 * positive.
	 */
	private int scaledArea;
	private TileController tileSource;
	/**
	 * True only while prepareTile runs its pass; it routes area counts to scaledArea and turns off
	 * drawScaledTile.
	 */
	private boolean cacheMode;
	/**
	 * Set when the cache buffer is ARGB_8888, so that blank tiles are left out of it and those
	 * pixels stay transparent.
	 */
	private boolean hasAlpha;
	private Bitmap blankTile;
	private final RectF viewRect;
	private final NMapView mapView;
	private MapProjection projection;
	private final MapRect visibleTiles;
	private Paint paint;
	private Bitmap cachedBitmap;
	/**
	 * View bounds in map coordinates when cachedBitmap was captured; drawScaledTile maps them onto
	 * bitmap pixels.
	 */
	private MapRect cachedRegion;
	private final Rect srcRect;
	private final RectF destRect;

	{
		visibleTiles = new MapRect();
		requestedTiles = new MapRect();
		viewRect = new RectF();
		paint = null;
		cachedBitmap = null;
		cachedRegion = null;
		srcRect = new Rect();
		destRect = new RectF();
		cacheMode = false;
		hasAlpha = false;
		blankTile = null;
	}

	public CachedTileRenderer(NMapView object) {
		mapView = object;
		blankTile = null;
	}

	/**
	 * Returns the tile's clipped on-screen rectangle, or null when the tile is skipped. With a
	 * null canvas it only checks visibility and counts area, which is how render decides whether
	 * to invalidate.
	 */
	private MapRect drawTile(TileBitmapHolder tileBitmap, Canvas canvas) {
		
		if (tileBitmap == null) {
			return null;
		}
			
		TileBitmapHolder tile = tileBitmap;

		if (this.blankTile == null) {
			throw new IllegalStateException(
							"You should set blank tile image with size of 256x256 prior to rendering NMapView.");
		}

		Bitmap tileImage = null;
		// Loading, pending and cancelled tiles all show the blank tile in place of their own
		// image.
		if ((tile.isStateLoading()) || (tile.isStatePending())) {
			tileImage = this.blankTile;
		} else if (tile.isStateCancelled()) {
			tileImage = this.blankTile;
		} else {
			tileImage = tile.getFrontBitmap();
		}

		// In an alpha cache buffer a blank tile is not drawn at all, leaving those pixels clear.
		if (this.cacheMode && tileImage == this.blankTile && this.hasAlpha) {
			tileImage = null;
		}

		if (tileImage == null) {
			return null;
		}

		if (!tileSource.overlapsView(tile)) {
			return null;
		}

		// get bounds of the tile
		MapRect localTiles = null;
		// Fills viewRect with the tile's screen rectangle and returns its integer bounds.
		localTiles = projection.computeOverlayBounds(tile, visibleTiles,
				viewRect);

		// intersect the view area with the tile bounds
		IntSize viewSize = projection.getViewSize();
		requestedTiles.clearOrigin();
		requestedTiles.setSize(viewSize.width, viewSize.height);
		// Clips the view-sized rectangle to the tile bounds; if they don't overlap, there is
		// nothing to draw.
		if (!requestedTiles.intersectInPlace(localTiles)) {
			return null;
		}

		if (canvas != null) {
			// draw tile image
			if (projection.isScaled()) {
				final Paint paint = this.mapView.isMapModeEnabled() ? this.getPaint() : null;
				if (FloatUtil.isNearlyEqual(tileImage.getWidth(), this.viewRect.width()) && 
					FloatUtil.isNearlyEqual(tileImage.getHeight(), this.viewRect.height())) {
					canvas.drawBitmap(tileImage, this.viewRect.left, this.viewRect.top, paint);
					// The back bitmap is drawn on top of the front image only when bicycle display
					// is on and TileBitmapHolder reports the config as not compatible.
					if (!TileBitmapHolder.isConfigCompatible() && tileSource.isBicycleEnabled()) {
						Bitmap bicycleImage = tile.getBackBitmap();
						if (bicycleImage != null) {
							canvas.drawBitmap(bicycleImage, this.viewRect.left, this.viewRect.top, paint);
						}
					}
				} else {
					canvas.drawBitmap(tileImage, null, this.viewRect, paint);
					if (!TileBitmapHolder.isConfigCompatible() && tileSource.isBicycleEnabled()) {
						Bitmap bicycleImage = tile.getBackBitmap();
						if (bicycleImage != null) {
							canvas.drawBitmap(bicycleImage, null, this.viewRect, paint);
						}
					}
					StringBuilder stringbuilder = new StringBuilder("scaled drawing: ");
					stringbuilder.append((tileImage == this.blankTile) ? "blankTileImage" : "tileImage")
							.toString();
					new StringBuilder("scaled drawing: ").append(tileImage.getWidth()).append(", ")
							.append(tileImage.getHeight()).append(" = > ").append(this.viewRect.width())
							.append(", ").append(this.viewRect.height()).toString();
				}
				// Normal passes paint the cached bitmap over blank tiles; cache passes skip this
				// so the cache never draws into itself.
				if (!this.cacheMode) {
					this.drawScaledTile(canvas, tileImage, localTiles, this.viewRect);
				}
			} else {
				final Paint paint = (this.mapView.isMapModeEnabled()) ? this.getPaint() : null;
				canvas.drawBitmap(tileImage, localTiles.origin.x, localTiles.origin.y, paint);
				if (!TileBitmapHolder.isConfigCompatible() && tileSource.isBicycleEnabled()) {
					Bitmap bicycleImage = tile.getBackBitmap();
					if (bicycleImage != null) {
						canvas.drawBitmap(bicycleImage, localTiles.origin.x, localTiles.origin.y, paint);
					}
				}
				if (!this.cacheMode) {
					this.drawScaledTile(canvas, tileImage, localTiles, null);
				}
			}
		}

		// Only real tile images count toward coverage; for example, a tile clipped to 156x256 adds
		// 39,936 pixels.
		if (tileImage != this.blankTile) {
			int area = requestedTiles.size.width * requestedTiles.size.height;
			if (!this.cacheMode) {
				this.normalArea = area + this.normalArea;
			} else {
				this.scaledArea = area + this.scaledArea;
			}
		}

		return requestedTiles;
	}

	/**
	 * Patches a blank tile, and only when a cache exists. The tile bounds are transformed to map
	 * coordinates and intersected with cachedRegion, and that overlap is mapped both into cache
	 * pixels (srcRect) and into the tile's screen rectangle (destRect).
	 */
	private void drawScaledTile(Canvas canvas, Bitmap tileImage, MapRect localTiles, RectF rect) {
		if (tileImage == this.blankTile) {
			if (this.cachedBitmap != null) {
				MapRect dstRegion = projection.transformBounds(localTiles);
				MapRect interRegion = new MapRect(this.cachedRegion);

				if (interRegion.intersectInPlace(dstRegion)) {
					float ratio;

					// Map units to cache pixels: a 512-pixel cache over a 1024-unit region gives
					// 0.5, so an overlap from 200 to 600 units past the region origin reads pixels
					// 100 to 300.
					ratio = 1.0f * this.cachedBitmap.getWidth()
							/ this.cachedRegion.size.width;
					this.srcRect.left = (int) (ratio * (interRegion.origin.x - cachedRegion.origin.x));
					this.srcRect.right = (int) (ratio * (interRegion.right() - cachedRegion.origin.x));

					ratio = 1.0f * this.cachedBitmap.getHeight()
							/ this.cachedRegion.size.height;
					// The vertical axis is flipped: offsets from the region origin are subtracted
					// from the bitmap height, so the region origin maps to the last row.
					this.srcRect.top = this.cachedBitmap.getHeight() - (int) (ratio * (interRegion.bottom() - cachedRegion.origin.y));
					this.srcRect.bottom = this.cachedBitmap.getHeight() - (int) (ratio * (interRegion.origin.y - cachedRegion.origin.y));

					float left = localTiles.origin.x;
					float top = localTiles.origin.y;
					float width = localTiles.size.width;
					float height = localTiles.size.height;

					// In scaled mode the screen rectangle comes from viewRect; otherwise it comes
					// from the tile bounds.
					if (rect != null) {
						left = rect.left;
						top = rect.top;
						width = rect.right - left;
						height = rect.bottom - top;
					}

					ratio = width * 1f / dstRegion.size.width;
					this.destRect.left = left + ratio * (interRegion.origin.x - dstRegion.origin.x);
					this.destRect.right = left + ratio * (interRegion.right() - dstRegion.origin.x);

					ratio = 1f * height / dstRegion.size.height;
					// The same flip applies on screen, so an overlap at the region origin lands at
					// the bottom of the destination rectangle.
					this.destRect.top = top + height - ratio * (interRegion.bottom() - dstRegion.origin.y);
					this.destRect.bottom = top + height - ratio * (interRegion.origin.y - dstRegion.origin.y);

					final Paint paint = this.getPaint();

					canvas.drawBitmap(this.cachedBitmap, this.srcRect, this.destRect, paint);
				}
			}
		}
	}

	/**
	 * Drops the cache and empties cachedRegion, so drawScaledTile has nothing to paint until a new
	 * cache is set.
	 */
	private void recycleCache() {
		if (this.cachedBitmap != null) {
			// Only a buffer made here is recycled; with canRecycle the cache is the caller's bitmap.
			if (!canRecycle) {
				this.cachedBitmap.recycle();
			}
			this.cachedBitmap = null;
			MapRect region = this.cachedRegion;
			region.clearOrigin();
			region.setSize(0, 0);
		}
	}

	/**
	 * Resets the counter for the current mode, so each pass reports only its own coverage. The
	 * tile range includes both end tiles.
	 */
	private void drawTiles(Canvas canvas) {
		if (!this.cacheMode) {
			this.normalArea = 0;
		} else {
			this.scaledArea = 0;
		}

		TileController tileSrc = this.tileSource;

		IntPoint topLeft = tileSrc.getTopLeftTile();
		IntPoint bottomRight = tileSrc.getBottomRightTile();

		for (int x = topLeft.x; x <= bottomRight.x; ++x) {
			for (int y = topLeft.y; y <= bottomRight.y; ++y) {
				TileBitmapHolder tile = tileSrc.getOrCreateTile(x, y);
				this.drawTile(tile, canvas);
			}
		}

		// After a normal pass the cache is dropped once real tiles cover more than 80 percent of
		// the view: 700,000 of 800,000 pixels (0.875) drops it, while 600,000 (0.75) keeps it.
		if (!this.cacheMode && this.cachedBitmap != null) {
			IntSize size = this.projection.getViewSize();
			float ratio = this.normalArea / (float) (size.width * size.height);
			if (ratio > 0.8f) {
				this.recycleCache();
			}
		}
	}

	/**
	 * Shared paint, made on first use, with bitmap filtering for stretched images.
	 */
	private Paint getPaint() {
		if (this.paint == null) {
			this.paint = new Paint();
			this.paint.setFilterBitmap(true);
		}
		return this.paint;
	}

	public final void requestRedraw() {
		this.mapView.postInvalidate();
	}

	public final void setBlankTile(Bitmap blankTile) {
		if (blankTile.getWidth() != 256 || blankTile.getHeight() != 256) {			
			new StringBuilder(
					"NMapView should have a blank tile image with size of 256x256, not of ").append(blankTile.getWidth()).append("x")
					.append(blankTile.getHeight()).toString();
		}
		// The blank tile is stored whatever its size.
		this.blankTile = blankTile;
	}

	public final void draw(Canvas canvas) {
		// Save and restore keep any canvas state set during the tile pass away from later drawing.
		canvas.save();
		this.drawTiles(canvas);
		canvas.restore();
	}

	/**
	 * Called for each loaded tile. The canvas-less pass also adds the tile's area to normalArea,
	 * and the view is invalidated only if the tile lands on screen.
	 */
	@Override
	public final void render(TileBitmapHolder tileBitmap) {
		if (this.drawTile(tileBitmap, null) != null) {
			this.mapView.invalidate();
		}
	}

	public final void setTileSource(TileController tileSource) {
		this.tileSource = tileSource;
	}

	public final void setProjection(MapProjection projection) {
		this.projection = projection;
	}

	/**
	 * With async the tile source re-centres first; in both cases a redraw is posted.
	 */
	public final void refresh(boolean async) {
		if (async) {
			this.tileSource.refreshCenter();
		}
		this.mapView.postInvalidate();
	}

	/**
	 * Captures the current frame as a cache. Declines when the tile source has an overlay or no
	 * real tile has been drawn yet. Returns true only when it adopts beforeBitmap; the branch that
	 * renders its own buffer returns false even when it keeps that buffer.
	 */
	protected final boolean prepareTile(int graphicsSize, int mapMode,
			Bitmap beforeBitmap) {
		if (this.tileSource.hasOverlay()) {
			return false;
		}

		if (this.normalArea == 0) {
			return false;
		}

		this.recycleCache();

		// Here the pass runs with no canvas, only to measure scaledArea.
		if (canRecycle) {
			this.cacheMode = true;
			this.drawTiles(null);
			this.cacheMode = false;

			if (this.scaledArea > 0) {
				this.cachedBitmap = beforeBitmap;
				this.cachedRegion = projection.getViewBounds();
				return true;
			} else {
				return false;
			}
		} else {
			Config config = TileBitmapHolder.defaultConfig;
			if (this.mapView.isMapModeEnabled()) {
			    config = Config.RGB_565;
			}
			// The buffer's width and height are the graphicsSize and mapMode arguments; in map
			// mode it is RGB_565, which has no alpha.
			Bitmap bitmap = Bitmap.createBitmap(graphicsSize, mapMode, config);

			if (bitmap != null) {
				Canvas canvas = new Canvas(bitmap);

				// ARGB_8888 buffers are cleared to transparent so that blank-tile areas stay
				// see-through.
				if (config == Config.ARGB_8888) {
					canvas.drawColor(0);
					this.hasAlpha = true;
				} else {
					this.hasAlpha = false;
				}

				this.cacheMode = true;
				this.drawTiles(canvas);
				this.cacheMode = false;

				// A buffer with no real tile area in it is freed at once.
				if (this.scaledArea > 0) {
					this.cachedBitmap = bitmap;
					this.cachedRegion = projection.getViewBounds();
				} else {
					bitmap.recycle();
				}
			}
			return false;
		}
	}
}
