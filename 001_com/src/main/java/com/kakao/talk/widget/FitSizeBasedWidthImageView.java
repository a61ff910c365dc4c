/*
 * An ImageView that takes over drawing for bitmap drawables. It scales the bitmap to the canvas
 * width with the aspect ratio kept, then draws it at the top or vertically centred, ignoring the
 * scale type. Any other drawable falls back to normal ImageView drawing.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;

public class FitSizeBasedWidthImageView extends ImageView {
    private int gravity = Gravity.TOP;

    public FitSizeBasedWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitSizeBasedWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSizeBasedWidthImageView(Context context) {
        super(context);
    }

    private Bitmap fitWidthImage(int width, Bitmap bitmap) {
        // Keeps the aspect ratio using integer arithmetic. For example, width 720 and a 360x200
        // bitmap give 720*200/360 = 400. A new scaled bitmap is made on every draw whose width
        // differs.
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Drawable mDrawable = getDrawable();
            Bitmap mBitmap = ((BitmapDrawable)mDrawable).getBitmap();
            if(mBitmap != null) {
                if (canvas.getWidth() != mBitmap.getWidth()) {
                    Logger.error("++ TEST onDraw resize ()");
                    mBitmap = fitWidthImage(canvas.getWidth(), mBitmap);
                }

                int top = 0;
                // Only CENTER_VERTICAL moves the bitmap, and only when it is shorter than the
                // canvas. For example, a 400-high bitmap on a 1000-high canvas starts at 300;
                // every other case starts at 0.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    if(mBitmap.getHeight() < canvas.getHeight()) {
                        top = (canvas.getHeight() - mBitmap.getHeight()) / 2;
                    }
                    break;
                case Gravity.BOTTOM:
                    break;
                }
                // A null source rect draws the whole bitmap into a destination of its own size, so
                // no further scaling happens here.
                canvas.drawBitmap(mBitmap, null, new Rect(0, top, 0 + mBitmap.getWidth(), top + mBitmap.getHeight()), null);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Only the vertical bits are used, and setting the value does not request a redraw.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

}
