/*
 * Converts between map pixel coordinates, geographic points and view screen points for a
 * TileController. A point goes from TileProjection pixel space through the controller's viewport
 * origin, a uniform scale and a flipped y axis (map y grows upward, screen y downward), then
 * optionally through a zoom matrix. Unprojection applies the inverse matrix and undoes those steps
 * in reverse. setZoomMatrix sets the matrix and its inverse together; resetMatrix clears both. The
 * real view size is kept here, and the controller receives that size divided by the scale.
 */
package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.internal.FloatUtil;
import com.nhn.android.maps.internal.IntSize;
import com.nhn.android.maps.internal.MapRect;
import com.nhn.android.maps.internal.TileBitmapHolder;
import com.nhn.android.maps.internal.TileController;
import com.nhn.android.maps.internal.TileInfo;
import com.nhn.android.maps.internal.TileProjection;

public final class MapProjection {
	private final TileController canvas;
	private float scale = 1f;

	private final IntSize viewSize = new IntSize();
	private final Matrix matrix = new Matrix();
	private final Matrix inverseMatrix = new Matrix();
	private final float[] pointBuffer = new float[2];

	/**
	 * Scratch point for conversions. unprojectScreen and setZoomMatrix also lock on it while they
	 * use pointBuffer.
	 */
	private final Point tempPoint = new Point();

	protected MapProjection(TileController canvas) {
		this.canvas = canvas;
		resetMatrix();
	}

	/**
	 * When out is null a new Point is allocated; otherwise out is filled and returned. Matrix
	 * results are truncated to int. The one-argument geoToScreen passes applyMatrix false and so
	 * skips the zoom matrix.
	 */
	private Point toScreenPoint(IntPoint pixel, Point out, boolean applyMatrix) {
		IntPoint point = toScreenCoords(TileProjection.tileToPixelOrigin(canvas.getZoom(), pixel.x, pixel.y));
		tempPoint.x = point.x;
		tempPoint.y = point.y;

		if (applyMatrix) {
			pointBuffer[0] = tempPoint.x;
			pointBuffer[1] = tempPoint.y;
			matrix.mapPoints(pointBuffer);
			tempPoint.x = (int)pointBuffer[0];
			tempPoint.y = (int)pointBuffer[1];
		}

		if (out == null) {
			out = new Point();
		}
		out.x = tempPoint.x;
		out.y = tempPoint.y;
		return out;
	}

	/**
	 * Mutates and returns its argument. Unscaled example: origin (1000, 2000), view height 800,
	 * pixel (1100, 2300) gives x 100 and y 800 - 300 = 500.
	 */
	private IntPoint toScreenCoords(IntPoint pixel) {
		MapRect viewPort = canvas.getViewport();
		if (isScaled()) {
			pixel.x = (int)((pixel.x - viewPort.origin.x) * scale);
			// y축 조정
			pixel.y = viewSize.height - (int)((pixel.y - viewPort.origin.y) * scale);
			return pixel;
		}

		pixel.x = pixel.x - viewPort.origin.x;
		// y축 조정
		pixel.y = viewSize.height - (pixel.y - viewPort.origin.y);
		return pixel;
	}

	/**
	 * Reverses toScreenCoords after the inverse zoom matrix. At scale 2, origin (1000, 2000), view
	 * height 800, screen (200, 600) gives x 1000 + 100 = 1100 and y 2000 + 200 / 2 = 2100, which
	 * projects forward back to (200, 600).
	 */
	private IntPoint unprojectScreen(int screenX, int screenY) {
		int scaledX;
		int scaledY;

		synchronized (tempPoint) {
			pointBuffer[0] = screenX;
			pointBuffer[1] = screenY;
			inverseMatrix.mapPoints(pointBuffer);
			scaledX = (int)pointBuffer[0];
			scaledY = (int)pointBuffer[1];
		}

		MapRect viewPort = canvas.getViewport();
		IntPoint mapPixel = new IntPoint(scaledX, scaledY);

		if (isScaled()) {
			mapPixel.x = viewPort.origin.x + (int)(scaledX / scale);
			// y축 조정
			mapPixel.y = viewPort.origin.y + (int)((viewSize.height - scaledY) / scale);
			return mapPixel;
		}

		mapPixel.x = scaledX + viewPort.origin.x;
		// y축 조정
		mapPixel.y = viewPort.origin.y + (viewSize.height - scaledY);
		return mapPixel;
	}

	public final Point pixelToScreen(IntPoint pixel, Point out) {
		return toScreenPoint(pixel, out, true);
	}

	public final Point geoToScreen(LonLatPoint geoPoint) {
		IntPoint point = TileProjection.latLonToPixel(geoPoint);
		return toScreenPoint(point, null, false);
	}

	public final Point geoToScreen(LonLatPoint geoPoint, Point out) {
		IntPoint point = TileProjection.latLonToPixel(geoPoint);
		return toScreenPoint(point, out, true);
	}

	protected final IntPoint unscalePoint(IntPoint p) {
		if (isScaled()) {
			p.x = (int)(p.x / scale);
			p.y = (int)(p.y / scale);
		}
		return p;
	}

	/**
	 * Places the tile's render rectangle relative to the viewport. When scaled, left and top are
	 * rounded and the float bounds are written to safeScreenSize; unscaled, safeScreenSize is left
	 * untouched.
	 */
	public final MapRect computeOverlayBounds(TileBitmapHolder tile, MapRect out, RectF safeScreenSize) {
		MapRect viewPort = canvas.getViewport();
		MapRect initialBounds = tile.getRenderParams();
		out.origin.x = initialBounds.origin.x - viewPort.origin.x;
		out.origin.y = initialBounds.origin.y - viewPort.origin.y;
		out.size.width = initialBounds.size.width;
		out.size.height = initialBounds.size.height;

		if (isScaled()) {
			float left = out.origin.x * scale;
			float top = out.origin.y * scale;
			float sx = out.size.width * scale;
			float sy = out.size.height * scale;

			float safeX = Math.round(left);
			float roundedTop = Math.round(top);
			float safeY = viewSize.height - (roundedTop + sy);

			out.origin.x = (int)safeX;
			out.origin.y = (int)safeY;
			out.size.width = (int)sx;
			out.size.height = (int)sy;

			safeScreenSize.left = safeX;
            safeScreenSize.top = safeY;
            safeScreenSize.right = safeX + sx;
            safeScreenSize.bottom = safeY + sy;

			return out;
		}

		// The map-space bottom becomes the screen top. A tile at y offset 100 with height 256 in
		// an 800-high view starts at 800 - 356 = 444.
		out.origin.y = viewSize.height - (out.origin.y + out.size.height);
		return out;
	}

	/**
	 * Origin y comes from the far corner and height is p1.y - p2.y. This keeps the height positive
	 * when the converted y runs opposite to screen y, as it does in unprojectScreen.
	 */
	public final MapRect transformBounds(MapRect src) {
		IntPoint p1 = unprojectToPoint(src.origin.x, src.origin.y);
		IntPoint p2 = unprojectToPoint(src.origin.x + src.size.width, src.origin.y + src.size.height);

		MapRect out = new MapRect();
		out.origin.x = p1.x;
		out.origin.y = p2.y;
		out.size.width = p2.x - p1.x;
		out.size.height = p1.y - p2.y;
		return out;
	}

	/**
	 * The controller receives the unscaled size: an 800 by 600 view at scale 2 passes 400 by 300.
	 */
	protected final void setCanvasSize(int width, int height) {
		viewSize.set(width, height);

		if (isScaled()) {
			width = (int)(width / scale);
			height = (int)(height / scale);
		}
		canvas.setScreenSize(width, height);
	}

	/**
	 * Builds a zoom around focusGeo: its screen point P is moved to the origin, scaled by zoom,
	 * moved to (focusX, focusY), and then deltaMatrix is applied with an added shift of P minus
	 * focus. With zoom 1 and an identity delta these cancel, so the whole matrix is identity.
	 */
	public final void setZoomMatrix(Matrix deltaMatrix, float zoom, LonLatPoint focusGeo, float focusX, float focusY) {
		// update matrix
		this.matrix.reset();

		float dx;
		float dy;
		// geoToScreen applies this.matrix, which has just been reset to identity. The focus point
		// is therefore found without the previous zoom.
		synchronized (tempPoint) {
			geoToScreen(focusGeo, tempPoint);
			// 중심점(geoToScreen(geoCenter))으로 translate한 후
			// scale 행렬을 정의한다.
			matrix.postTranslate(-tempPoint.x, -tempPoint.y);
			matrix.postScale(zoom, zoom);
			matrix.postTranslate(focusX, focusY);

			dx = (float)tempPoint.x - focusX;
			dy = (float)tempPoint.y - focusY;
		}

		// deltaMatrix is the caller's object, and this added shift changes it.
		deltaMatrix.postTranslate(dx, dy);

		// delta 행렬을 곱해준다.
		this.matrix.postConcat(deltaMatrix);

		// Matrix.invert leaves inverseMatrix untouched when it fails, so unprojection keeps using
		// the previous inverse.
		if (!this.matrix.invert(this.inverseMatrix)) {
			String illegalMatrix = "Setting singular matrix " + this.matrix;
		}
	}

	/**
	 * Measures the screen offset to the point that lies meter away in longitude. The length is
	 * approximated as the sum of both components minus half the smaller one: dx 30 and dy 40 give
	 * 55, where the true value is 50. The result is then mapped through the zoom matrix.
	 */
	public final float getRadiusInPixels(LonLatPoint center, float meter) {
		int zCoord = canvas.getZoom();
		IntPoint p1 = TileProjection.latLonToPixel(center);
		TileInfo tile1 = TileProjection.fillTileName(new TileInfo(zCoord, p1.x, p1.y), null);
		IntPoint pixel1 = toScreenCoords(TileProjection.tileCoordToPixel(tile1));

		double inverseLongitude = TileProjection.inverseLongitude(center.longitude, center.latitude, meter);
		IntPoint p2 = TileProjection.latLonToPixel(new LonLatPoint(inverseLongitude, center.latitude));
        tile1.set(zCoord, p2.x, p2.y);
        IntPoint pixel2 = toScreenCoords(TileProjection.tileCoordToPixel(TileProjection.fillTileName(tile1, null)));
        int screenDiffX = Math.abs(pixel1.x - pixel2.x);
        int screenDiffY = Math.abs(pixel1.y - pixel2.y);

        int screenPixelDiff =
        	(screenDiffX + screenDiffY)
        	-
        	(Math.min(screenDiffX, screenDiffY) >> 1);

        // mapRadius applies the matrix's scale, so a matrix zoomed 2x doubles the approximated
        // pixel distance.
        return this.matrix.mapRadius(screenPixelDiff);
	}

	/**
	 * Uses a tolerance, so a scale within rounding of 1 takes the integer-only unscaled paths.
	 */
	public final boolean isScaled() {
		return !FloatUtil.isNearlyEqual(scale, 1f);
	}

	public final MapRect getViewBounds() {
		// Both corners pass through the inverse matrix, so the bounds reflect the current zoom.
		IntPoint dst_03 = unprojectToPoint(0, 0);
		IntPoint dst_21 = unprojectToPoint(viewSize.width, viewSize.height);

		MapRect out = new MapRect();
		out.origin.x = dst_03.x;
		out.origin.y = dst_21.y;
		out.size.width = dst_21.x - dst_03.x;
		out.size.height = dst_03.y - dst_21.y;
		return out;
	}

	public final IntSize getViewSize() {
		return viewSize;
	}

	public final LonLatPoint unprojectToGeo(int x, int y) {
		IntPoint pixel = unprojectScreen(x, y);
		return canvas.toLatLng(pixel);
	}

	public final IntPoint unprojectToPoint(int x, int y) {
		IntPoint pixel = unprojectScreen(x, y);
		return canvas.toScreenPoint(pixel);
	}

	/**
	 * unscalePoint changes the argument in place: (100, 50) at scale 2 moves the center by (50,
	 * 25).
	 */
	protected final void setCenterPixel(IntPoint pixel) {
		canvas.moveCenterBy(unscalePoint(pixel));
	}

	/**
	 * Skipped while either dimension is still 0, such as before any size has been set.
	 */
	protected final void applyViewSize() {
		if (viewSize.width > 0 && viewSize.height > 0) {
			setCanvasSize(viewSize.width, viewSize.height);
		}
	}

	public final void resetMatrix() {
		matrix.reset();
		inverseMatrix.reset();
	}
}
