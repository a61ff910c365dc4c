/*
 * Fits the current drawable to the view whenever its size changes. Nine-patch drawables are
 * stretched to the view's bounds unless setSkipNinePatch(true) was called. Other non-color
 * drawables get a matrix from ThemeManager, built for the rotation that ChatRoomBackground
 * reports. Separate largest-seen sizes are kept for sideways and upright rotations.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.ThemeManager;

public class CustomThemeImageView extends ImageView {

    private int protW;
    private int protH;
    private int landW;
    private int landH;
    /**
     * When true, nine-patch drawables go through the rotation-matrix path like bitmaps instead of
     * being stretched with FIT_XY.
     */
    private boolean skipNinePatch;

    public CustomThemeImageView(Context context) {
        super(context, (AttributeSet) null);
        this.skipNinePatch = false;
    }

    public CustomThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.skipNinePatch = false;
    }

    public CustomThemeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.skipNinePatch = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int rotation;
        Matrix matrix;
        Drawable drawable = getDrawable();
        // A missing drawable or a plain ColorDrawable leaves the scale type and matrix as they
        // were.
        if (drawable != null && !(drawable instanceof ColorDrawable)) {
            matrix = new Matrix();
            if (!this.skipNinePatch && (drawable instanceof NinePatchDrawable)) {
                setScaleType(ScaleType.FIT_XY);
            } else {
                setScaleType(ScaleType.MATRIX);
                ChatRoomBackground.getInstance();
                rotation = ChatRoomBackground.getImageRotation();
                // Rotations of ±90 and ±270 use the landscape size pair, while 0 and ±180 use the
                // portrait pair. Any other value matches neither case, so the identity matrix
                // created above is applied.
                switch (rotation) {
                    case -270:
                    case -90:
                    case 90:
                    case 270:
                        // Each dimension keeps the maximum it has ever seen, so a shrink does not
                        // shrink the fit. For example, going from 1080x1920 to 1080x1000 still
                        // fits to 1080x1920.
                        this.landW = Math.max(w, this.landW);
                        this.landH = Math.max(h, this.landH);
                        ThemeManager.getInstance();
                        matrix = ThemeManager.createFitMatrix(drawable, this.landW, this.landH, rotation);
                        break;
                    case -180:
                    case 0:
                    case 180:
                        this.protW = Math.max(w, this.protW);
                        this.protH = Math.max(h, this.protH);
                        ThemeManager.getInstance();
                        matrix = ThemeManager.createFitMatrix(drawable, this.protW, this.protH, rotation);
                        break;
                }
            }
            setImageMatrix(matrix);
        }
    }

    public void setSkipNinePatch(boolean skipNinePatch) {
        this.skipNinePatch = skipNinePatch;
    }
}
