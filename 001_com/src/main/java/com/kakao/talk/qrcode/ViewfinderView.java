/*
 * Draws the scanner overlay above the camera preview. It dims everything outside the framing
 * rectangle from CameraManager, then either shows a result bitmap inside it or draws a border, a
 * pulsing laser line and candidate result points. Points sit in two lists that rotate on each
 * draw, so a point is shown bold once and faint once before it is dropped. While no bitmap is set,
 * each draw schedules another redraw of the frame area after 80 ms, which drives the animation.
 */
package com.kakao.talk.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.kakao.talk.R;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    /**
     * Laser alpha steps through these eight values, one per draw, ramping up to full and back
     * down.
     */
    private static final int[] ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint paint;

    private Bitmap resultBitmap;

    private final int maskColor;

    private final int resultMaskColor;

    private final int frameColor;

    private final int laserColor;

    private final int pointColor;

    private int scannerAlpha;

    private List<ResultPoint> possibleResultPoints;

    private List<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources resources = getResources();
        paint = new Paint();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        // Same color resource as maskColor, so the dimming looks the same with or without a result
        // bitmap.
        resultMaskColor = resources.getColor(R.color.viewfinder_mask);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        pointColor = resources.getColor(R.color.possible_result_points);
        scannerAlpha = 0;
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = null;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final Rect frame = CameraManager.getInstance().getFramingRect();
        // With no framing rect, nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        // The frame's right and bottom edges count as inclusive, hence the +1: for frame.right 20
        // the right mask starts at x 21.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        if (resultBitmap != null) {
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            paint.setColor(frameColor);
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
            paint.setColor(laserColor);
            // scannerAlpha wraps from index 7 back to 0, so the pulse repeats every eight draws.
            paint.setAlpha(ALPHAS[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % ALPHAS.length;
            // For top 100 and height 300, middle is 250 and the laser covers rows 249 to 251.
            final int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
            final Rect previewFrame = CameraManager.getInstance().getFramingRectInPreview();
            // Points arrive in preview coordinates: a 600-pixel frame over a 300-pixel preview
            // gives scale 2, so a point at x 50 is drawn at frame.left + 100.
            final float scaleX = frame.width() / (float) previewFrame.width();
            final float scaleY = frame.height() / (float) previewFrame.height();
            final List<ResultPoint> currentPossible = possibleResultPoints;
            final List<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // A fresh list takes new points while this batch is drawn at radius 6 and kept for
                // one more draw as the faint set.
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(pointColor);
                // Locks the list object, so the loop excludes any writer that synchronizes on the
                // same list.
                synchronized (currentPossible) {
                    for (final ResultPoint point : currentPossible) {
                        canvas.drawCircle(frame.left + (int) (point.getX() * scaleX), frame.top + (int) (point.getY() * scaleY), 6.0f, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(pointColor);
                synchronized (currentLast) {
                    for (final ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + (int) (point.getX() * scaleX), frame.top + (int) (point.getY() * scaleY), 3.0f, paint);
                    }
                }
            }
            // Only the frame region is invalidated. This step is skipped once a result bitmap
            // shows, which stops the animation.
            postInvalidateDelayed(80L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

}
