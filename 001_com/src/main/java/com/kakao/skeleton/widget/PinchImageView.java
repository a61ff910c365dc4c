/*
 * An ImageView whose image the user can drag and pinch-zoom through a Matrix. It registers itself
 * as its own touch listener and keeps any caller's listener aside to run first. onTouch rebuilds
 * imageMatrix from the snapshot in savedMatrix according to touchMode. It then passes the result
 * through fitMatrixToView to clamp scale and translation before applying it. A GestureDetector
 * with PinchGestureListener sees each event first and handles double taps. resetMatrix runs on the
 * first layout and on each new image: it rebuilds the matrices, fits the image and creates that
 * detector, which onTouch uses.
 */
package com.kakao.skeleton.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;

public class PinchImageView extends ImageView implements View.OnTouchListener
{
    /**
     * The live transform drawn by the view; package-private so PinchGestureListener can change it.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot taken on each press and each second-finger press; moves rebuild imageMatrix from
     * it, so offsets are totals since the press rather than per-event steps.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Last matrix produced by fitMatrixToView; used to restore scale and translation when a zoom
     * goes past 10x.
     */
    private Matrix baseMatrix = new Matrix();
    // 0: none, 1: drag, 2: zoom, 3: double tapped
    int touchMode = 0;
    /**
     * Press position while dragging; a zoom overwrites it with the two-finger midpoint, which then
     * serves as the scale pivot.
     */
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at the second-finger press, divided into the current spacing to get the zoom
     * ratio.
     */
    private float oldDistance = 1.0f;
    /**
     * Cleared by each image setter so the next onLayout calls resetMatrix again with the laid-out
     * size.
     */
    private boolean initialized = false;
    private boolean dragEnabled = true;
    /**
     * Caller's listener, run before this view's handling; if it returns true, zoom and drag are
     * skipped for that event.
     */
    private View.OnTouchListener userTouchListener;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context)
    {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The view handles its own touches; setOnTouchListener is overridden to store the caller's
        // listener instead of replacing this one.
        super.setOnTouchListener(this);
        // MATRIX scale type makes ImageView draw with whatever matrix setImageMatrix receives.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Distance between the first two pointers, so the event must carry at least two; offsets of 3
     * and 4 give 5.
     */
    private static float getFingerSpacing(MotionEvent event)
    {
        float x = BaseCompatibility.getInstance().getPointerX(event, 0)
            - BaseCompatibility.getInstance().getPointerX(event, 1);
        float y = BaseCompatibility.getInstance().getPointerY(event, 0)
            - BaseCompatibility.getInstance().getPointerY(event, 1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Clamps the matrix in place for the given view and records the result in baseMatrix. It does
     * nothing if there is no drawable.
     */
    void fitMatrixToView(Matrix matrix, ImageView imageView)
    {
        float[] values = new float[9];
        matrix.getValues(values);
        float[] baseMatrixValues = new float[9];
        baseMatrix.getValues(baseMatrixValues);
        int parentWidth = imageView.getWidth();
        int parentHeight = imageView.getHeight();

        Drawable mDrawable = imageView.getDrawable();
        if (mDrawable == null)
        {
            return;
        }
        int intrinsicWidth = mDrawable.getIntrinsicWidth();
        int intrinsicHeight = mDrawable.getIntrinsicHeight();
        int scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
        int scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

        // Translation is held between (view size minus scaled size) and 0 so no gap opens at an
        // edge; for a 500 px view and an 800 px image, tx stays within -300..0.
        if (values[Matrix.MTRANS_X] < parentWidth - scaleWidth)
        {
            values[Matrix.MTRANS_X] = parentWidth - scaleWidth;
        }
        if (values[Matrix.MTRANS_Y] < parentHeight - scaleHeight)
        {
            values[Matrix.MTRANS_Y] = parentHeight - scaleHeight;
        }
        if (values[Matrix.MTRANS_X] > 0)
        {
            values[Matrix.MTRANS_X] = 0;
        }
        if (values[Matrix.MTRANS_Y] > 0)
        {
            values[Matrix.MTRANS_Y] = 0;
        }
        // Past 10x on either axis, scale and translation snap back to the last accepted
        // baseMatrix, undoing the overshooting step.
        if (values[Matrix.MSCALE_X] > 10 || values[Matrix.MSCALE_Y] > 10)
        {
            values[Matrix.MSCALE_X] = baseMatrixValues[Matrix.MSCALE_X];
            values[Matrix.MSCALE_Y] = baseMatrixValues[Matrix.MSCALE_Y];
            values[Matrix.MTRANS_X] = baseMatrixValues[Matrix.MTRANS_X];
            values[Matrix.MTRANS_Y] = baseMatrixValues[Matrix.MTRANS_Y];
        }

        // An image larger than the view that has been shrunk inside it on both sides is scaled
        // back up. Landscape or square images fit the width and portrait images fit the height,
        // with a re-clamp if the other side would overflow. A 2000x1000 image in a 500x600 view
        // gets 0.25, or 500x250.
        if (intrinsicWidth > parentWidth || intrinsicHeight > parentHeight)
        {
            if (scaleWidth < parentWidth && scaleHeight < parentHeight)
            {
                boolean fitHeight = false;
                if (intrinsicWidth < intrinsicHeight)
                {
                    fitHeight = true;
                }
                if (!fitHeight)
                {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
                }
                if (fitHeight)
                {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
                }
                scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
                scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

                if (scaleWidth > parentWidth)
                {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
                }
                if (scaleHeight > parentHeight)
                {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
                }
            }
        }
        else
        {
            // An image that fits the view at natural size may not be shrunk below 1x.
            if (values[Matrix.MSCALE_X] < 1)
            {
                values[Matrix.MSCALE_X] = 1;
            }
            if (values[Matrix.MSCALE_Y] < 1)
            {
                values[Matrix.MSCALE_Y] = 1;
            }
        }

        scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
        scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

        // Any side narrower than the view is centred, overriding the edge clamp; a 300 px side in
        // a 500 px view gets offset 100.
        if (scaleWidth < parentWidth)
        {
            values[Matrix.MTRANS_X] = parentWidth / 2f - scaleWidth / 2f;
        }
        if (scaleHeight < parentHeight)
        {
            values[Matrix.MTRANS_Y] = parentHeight / 2f - scaleHeight / 2f;
        }
        matrix.setValues(values);
        baseMatrix.set(matrix);
    }

    /**
     * Averages the first two pointers into the given point; needs two pointers.
     */
    private static void setMidPoint(PointF point, MotionEvent event)
    {
        float x = BaseCompatibility.getInstance().getPointerX(event, 0)
            + BaseCompatibility.getInstance().getPointerX(event, 1);
        float y = BaseCompatibility.getInstance().getPointerY(event, 0)
            + BaseCompatibility.getInstance().getPointerY(event, 1);
        point.set(x / 2, y / 2);
    }

    /**
     * New matrices drop any zoom; the detector is only created when fitting succeeds, since an
     * exception returns before it.
     */
    public final void resetMatrix()
    {
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        baseMatrix = new Matrix();
        try
        {
            fitMatrixToView(imageMatrix, this);
            setImageMatrix(imageMatrix);

            fitImage();
        }
        catch (Exception e)
        {
            Logger.d(e);
            return;
        }
        gestureDetector = new GestureDetector(new PinchGestureListener(this));
    }

    public final void setDragEnabled(boolean enabled)
    {
        this.dragEnabled = enabled;
    }

    /**
     * Resets translation and scales so the whole image fits the view, then centres it. Unlike
     * fitMatrixToView, it leaves baseMatrix unchanged.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public final void fitImage()
    {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        int parentWidth = getWidth();
        int parentHeight = getHeight();

        Drawable mDrawable = getDrawable();
        if (mDrawable == null)
        {
            return;
        }
        int intrinsicWidth = mDrawable.getIntrinsicWidth();
        int intrinsicHeight = mDrawable.getIntrinsicHeight();
        int scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
        int scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

        values[Matrix.MTRANS_X] = 0;
        values[Matrix.MTRANS_Y] = 0;

        if (scaleWidth > parentWidth || scaleHeight > parentHeight)
        {
            boolean fitHeight = false;
            // When the scaled image overflows, the taller scaled side decides the fit: a 400x1200
            // image at 1x in a 500x600 view fits height at 0.5, giving 200x600.
            if (scaleWidth < scaleHeight)
            {
                fitHeight = true;
            }
            if (!fitHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
            }
            if (fitHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
            }
            scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
            scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

            if (scaleWidth > parentWidth)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
            }
            if (scaleHeight > parentHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
            }
        }

        // An image smaller than the view on both sides is enlarged until one side fills the view,
        // with the same overflow re-clamp as above.
        if (intrinsicWidth < parentWidth && intrinsicHeight < parentHeight)
        {
            boolean fitHeight = false;
            if ((float) (intrinsicWidth / intrinsicHeight) < (parentWidth / parentHeight))
            {
                fitHeight = true;
            }

            if (!fitHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
            }
            if (fitHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
            }
            scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
            scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

            if (scaleWidth > parentWidth)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentWidth / (float) intrinsicWidth;
            }
            if (scaleHeight > parentHeight)
            {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = (float) parentHeight / (float) intrinsicHeight;
            }
        }

        scaleWidth = (int) (intrinsicWidth * values[Matrix.MSCALE_X]);
        scaleHeight = (int) (intrinsicHeight * values[Matrix.MSCALE_Y]);

        if (scaleWidth < parentWidth)
        {
            values[Matrix.MTRANS_X] = parentWidth / 2f - scaleWidth / 2f;
        }
        if (scaleHeight < parentHeight)
        {
            values[Matrix.MTRANS_Y] = parentHeight / 2f - scaleHeight / 2f;
        }
        imageMatrix.setValues(values);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        Logger.verbose("onLayout");
        super.onLayout(changed, left, top, right, bottom);
        // Matrices are reset only on the first layout, when the view has a real size; every later
        // layout just re-clamps the current matrix.
        if (!initialized)
        {
            resetMatrix();
            initialized = true;
        }
        fitMatrixToView(imageMatrix, this);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (userTouchListener != null)
        {
            if (userTouchListener.onTouch(view, event))
            {
                return true;
            }
        }
        ImageView imageView = (ImageView) view;
        // ImageView's own touch handling sees each new press, and other events only while no drag
        // or zoom is in progress.
        if ((touchMode != 2 && touchMode != 1)
            || (MotionEvent.ACTION_MASK & event.getAction()) == MotionEvent.ACTION_DOWN)
        {
            imageView.onTouchEvent(event);
        }
        // A double tap handled here consumes the event, so the code below does not change or clamp
        // the matrix; PinchGestureListener applies its own.
        if (gestureDetector.onTouchEvent(event))
        {
            return true;
        }
        switch (MotionEvent.ACTION_MASK & event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // A new press takes a fresh snapshot and resets the mode, which also ends the
            // double-tap mode 3.
            savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = 0;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            oldDistance = getFingerSpacing(event);
            // Only fingers more than 10 px apart start a zoom; closer ones leave the mode as it
            // was.
            if (oldDistance > 10)
            {
                savedMatrix.set(imageMatrix);
                setMidPoint(startPoint, event);
                touchMode = 2;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // A drag can only start from mode 0, so zoom and double-tap modes never turn into
            // drags; with drag disabled the mode stays 0 and moves do nothing.
            if (dragEnabled && touchMode == 0)
            {
                touchMode = 1;
            }
            if (touchMode == 1)
            {
                // Pressing at (100,100) and moving to (130,90) translates the snapshot by
                // (30,-10).
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
            }
            else if (touchMode == 2 && BaseCompatibility.getInstance().getPointerCount(event) >= 2)
            {
                setMidPoint(midPoint, event);
                float scale = getFingerSpacing(event);
                if (scale > 10f)
                {
                    imageMatrix.set(savedMatrix);
                    // Current spacing 200 over initial 100 gives 2x about the start midpoint.
                    // postScale multiplies the preceding translation by the scale, so dividing
                    // first keeps the pan equal to the midpoint's actual movement.
                    scale = scale / oldDistance;
                    imageMatrix.postTranslate((midPoint.x - startPoint.x) / scale, (midPoint.y - startPoint.y) / scale);
                    imageMatrix.postScale(scale, scale, startPoint.x, startPoint.y);
                }
            }
            break;
        }

        // Every event not taken by the detector ends with a clamp, which also refreshes
        // baseMatrix.
        fitMatrixToView(imageMatrix, imageView);
        imageView.setImageMatrix(imageMatrix);
        // Always claims the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        Logger.verbose("setImageBitmap");
        super.setImageBitmap(bitmap);
        // Resets at once and again at the next layout, since getWidth and getHeight may still be
        // zero before layout.
        initialized = false;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        Logger.verbose("setImageDrawable");
        super.setImageDrawable(drawable);
        initialized = false;
        resetMatrix();
    }

    @Override
    public void setImageResource(int resid)
    {
        Logger.verbose("setImageResource");
        super.setImageResource(resid);
        initialized = false;
        resetMatrix();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        this.userTouchListener = listener;
    }
}
