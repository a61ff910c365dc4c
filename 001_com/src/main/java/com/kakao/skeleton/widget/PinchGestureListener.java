/*
 * Handles double taps for PinchImageView by switching between a 2x zoom centred on the tapped
 * point and the fitted view. It edits the view's package-private imageMatrix and touchMode
 * directly and relies on the view's fitMatrixToView and fitImage for clamping and fitting.
 */
package com.kakao.skeleton.widget;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class PinchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final PinchImageView pinchImageView;

    PinchGestureListener(PinchImageView pinchImageView)
    {
        this.pinchImageView = pinchImageView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        final PinchImageView imageView = pinchImageView;
        float[] values = new float[9];
        imageView.imageMatrix.getValues(values);
        int parentWidth = imageView.getWidth();
        int parentHeight = imageView.getHeight();
        Drawable mDrawable = imageView.getDrawable();
        if (mDrawable == null)
        {
            return false;
        }
        int intrinsicWidth = mDrawable.getIntrinsicWidth();
        int intrinsicHeight = mDrawable.getIntrinsicHeight();
        int scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
        int scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);
        // The image counts as fitted when one scaled side equals the view and the other is
        // shorter, after truncation to int. For example, a 1000x500 drawable at scale 0.5 in a
        // 500x500 view gives 500x250, so it zooms; any other state goes back to fitImage.
        if (scaleWidth == parentWidth && scaleHeight < parentHeight || scaleHeight == parentHeight
            && scaleWidth < parentWidth)
        {
            int cX = imageView.getWidth() / 2;
            int cY = imageView.getHeight() / 2;
            float scale_x = 2f;
            float scale_y = 2f;
            // Moving the tap point to the centre first, then scaling 2x about the centre, leaves
            // the tapped spot in the middle at double size.
            float translate_x = cX - event.getX();
            float translate_y = cY - event.getY();
            imageView.imageMatrix.postTranslate(translate_x, translate_y);
            imageView.imageMatrix.postScale(scale_x, scale_y, cX, cY);
            imageView.fitMatrixToView(imageView.imageMatrix, imageView);
            imageView.setImageMatrix(imageView.imageMatrix);
        }
        else
        {
            imageView.fitImage();
        }
        // Mode 3 is neither drag nor zoom, so later moves leave the matrix alone until the next
        // press resets the mode to 0.
        imageView.touchMode = 3;
        return true;
    }
}
