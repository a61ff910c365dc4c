/*
 * Base class for tile renderers: subclasses receive each tile through render. scaleBitmap makes a
 * copy of a bitmap resized by the current scale, cropping it first to a half-size region when
 * given an offset.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nhn.android.maps.geo.IntPoint;

public abstract class TileRenderer {

	private float scale = 1;
	private final RectF destRect = new RectF();

	private float getScale() {
		synchronized (this) {
			return this.scale;
		}
	}

	public abstract void render(TileBitmapHolder tile);

	public final Bitmap scaleBitmap(Bitmap src, IntPoint offset, Bitmap.Config bitmapConfig) {
		if (src == null) {
			return src;
		}

		float scale = this.getScale();
		// With a scale of about 1 and no usable offset, the source itself is returned, not a copy.
		if (FloatUtil.isNearlyEqual(scale, 1)
				&& (offset == null || offset.x < 0 || offset.y < 0)) {
			return src;
		}

		// For example, a 256-pixel tile at scale 1.5 becomes 384 pixels.
		int dw = (int) (src.getWidth() * scale);
		int dh = (int) (src.getHeight() * scale);

		{
			// The source's own config wins over the argument, which is used only when the source
			// reports none.
			Bitmap.Config configToUse = src.getConfig();
			if (configToUse != null) {
				bitmapConfig = configToUse;
			}
		}
		Bitmap dst = Bitmap.createBitmap(dw, dh, bitmapConfig);
		Canvas tempCanvas = new Canvas(dst);

		Rect srcRect = null;
		if (offset != null && offset.x >= 0 && offset.y >= 0) {
			srcRect = new Rect();
			// The crop is half the source in each direction; for a 256-pixel tile with offset (64,
			// 32) it spans x 64 to 192 and y 96 to 224.
			srcRect.top = (src.getHeight() / 2) - offset.y;
			srcRect.bottom = srcRect.top + (src.getHeight() / 2);
			srcRect.left = offset.x;
			srcRect.right = srcRect.left + (src.getWidth() / 2);
		}
		this.destRect.set(0, 0, dw, dh);

		final Paint paint = new Paint();
		paint.setFilterBitmap(true);

		tempCanvas.drawBitmap(src, srcRect, this.destRect, paint);

		return dst;
	}

}
