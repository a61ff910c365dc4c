/*
 * Draws a bitmap clipped to a rectangle with rounded corners, or falls back to a plain
 * BitmapDrawable when rounding is off. The rounded path fills a rounded rectangle with a shader
 * over the bitmap, stretched to the current bounds.
 */
package com.kakao.talk.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.application.GlobalApplication;

public final class RoundedBitmapDrawable extends BitmapDrawable {
    private static final int CORNER_RADIUS;

    static {
        GlobalApplication.getInstance();
        // The radius is fixed at class load as 6 dp in pixels and is the same for every size.
        CORNER_RADIUS = DisplayUtil.dpToPx(6.0F);
    }

    private final Paint paint;
    private final BitmapShader shader;
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();

    private RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        // CLAMP would repeat edge pixels, but the matrix set in onBoundsChange maps the bitmap
        // exactly onto the bounds.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);
    }

    public static BitmapDrawable create(Bitmap bitmap, boolean rounded) {
        if (rounded) return new RoundedBitmapDrawable(GlobalApplication.getInstance().getResources(), bitmap);
        else return new BitmapDrawable(GlobalApplication.getInstance().getResources(), bitmap);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, CORNER_RADIUS, CORNER_RADIUS, paint);
    }

    @Override
    public final int getOpacity() {
        // Corners outside the rounded rectangle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
        matrix.set(null);
        // FILL scales each axis on its own, so aspect ratio is not kept. For example, a 100x100
        // bitmap in 200x50 bounds is scaled 2x horizontally and 0.5x vertically.
        matrix.setRectToRect(new RectF(0, 0, getBitmap().getWidth(), getBitmap().getHeight()), this.bounds,
            Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public final void setAlpha(int alpha) {
        // An unchanged alpha skips the redraw.
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
}
