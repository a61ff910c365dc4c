/*
 * Builds the crop highlights for an image once face detection has finished, reading all inputs
 * from the shared FaceDetectionState and writing results into its activity. With one or more
 * faces, each face gets a square box centred on the face midpoint, scaled into view coordinates
 * and shrunk evenly until it fits the image view. With no face, a single box is sized to the
 * requested aspect ratio and centred. Afterwards the crop view is invalidated, a lone highlight
 * becomes the selected one, and several faces trigger a hint toast. It touches views and shows a
 * Toast, so it must run on the UI thread.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector.Face;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;

final class FaceCropRunnable implements Runnable {
    final FaceDetectionState detectionResult;

    FaceCropRunnable(FaceDetectionState detectionResult) {
        this.detectionResult = detectionResult;
    }

    @Override
    public final void run() {
        // multiFace records whether more than one face was found, and it is set before any
        // highlight is added.
        this.detectionResult.activity.multiFace = this.detectionResult.faceCount > 1;
        if (this.detectionResult.faceCount > 0) {
            int i = 0;
            while (i < this.detectionResult.faceCount) {
                FaceDetectionState faceDetectionState = this.detectionResult;
                Face face = this.detectionResult.faces[i];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                // The box half-size is twice the eye distance in view units: eyesDistance 25 at
                // scale 2 gives (int) 50, so the box reaches 100 px each way from the midpoint.
                int eyesDistance = 2 * (int) (face.eyesDistance() * faceDetectionState.scale);
                midPoint.x *= faceDetectionState.scale;
                midPoint.y *= faceDetectionState.scale;
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                com.droid4you.util.cropimage.h highlight = new com.droid4you.util.cropimage.h(faceDetectionState.activity.cropView);
                Rect rect = new Rect(0, 0, faceDetectionState.activity.imageView.getWidth(), faceDetectionState.activity.imageView.getHeight());
                RectF rectF = new RectF((float) midX, (float) midY, (float) midX, (float) midY);
                // A negative inset grows the zero-size rect at the midpoint into a square whose
                // side is 2 × eyesDistance.
                rectF.inset((float) (-eyesDistance), (float) (-eyesDistance));
                // Each overflow is corrected by insetting equally on all four sides, which keeps
                // the centre and the square shape. For example, midX 20 with half-size 60 gives
                // left -40, and insetting by 40 yields left 0 and right 40.
                if (rectF.left < 0.0f) {
                    rectF.inset(-rectF.left, -rectF.left);
                }
                if (rectF.top < 0.0f) {
                    rectF.inset(-rectF.top, -rectF.top);
                }
                if (rectF.right > ((float) rect.right)) {
                    rectF.inset(rectF.right - ((float) rect.right), rectF.right - ((float) rect.right));
                }
                if (rectF.bottom > ((float) rect.bottom)) {
                    rectF.inset(rectF.bottom - ((float) rect.bottom), rectF.bottom - ((float) rect.bottom));
                }
                // Aspect locking applies only when both aspect components are non-zero.
                boolean keepAspect = (faceDetectionState.activity.aspectX == 0 || faceDetectionState.activity.aspectY == 0) ? false : true;
                highlight.a(faceDetectionState.matrix, rect, rectF, faceDetectionState.activity.circleCrop, keepAspect);
                faceDetectionState.activity.cropView.addHighlight(highlight);
                i++;
            }
        } else {
            // With no face there is one default box, built with the ImageCropHighlightView
            // subclass.
            FaceDetectionState faceDetectionState = this.detectionResult;
            int boundsWidth;
            int boundsHeight;
            ImageCropHighlightView highlight = new ImageCropHighlightView(faceDetectionState.activity.cropView);
            int width = faceDetectionState.activity.imageView.getWidth();
            int height = faceDetectionState.activity.imageView.getHeight();
            Rect rect = new Rect(0, 0, width, height);
            if (faceDetectionState.activity.aspectX != 0 && faceDetectionState.activity.aspectY != 0) {
                // Fit the crop box to the requested aspect ratio within the image bounds
                if (faceDetectionState.activity.rotation == 0 || faceDetectionState.activity.rotation == 180) {
                    boundsHeight = height;
                    boundsWidth = width;
                } else {
                    // For other rotations the sizing is done in rotated space. Both the bounds and
                    // the working width and height are swapped here, and they are swapped back
                    // when the RectF is built.
                    boundsHeight = width;
                    boundsWidth = height;
                    int swap = width;
                    width = height;
                    height = swap;
                }
                // The longer ratio side keeps its full size and the other side is derived from it.
                // A 400×300 view with aspect 1:1 gives width 300 × 1 / 1 = 300, leaving a 300×300
                // box. The division cannot be by zero because both components were checked
                // non-zero.
                if (faceDetectionState.activity.aspectX > faceDetectionState.activity.aspectY) {
                    height = (width * faceDetectionState.activity.aspectY) / faceDetectionState.activity.aspectX;
                } else {
                    width = (height * faceDetectionState.activity.aspectX) / faceDetectionState.activity.aspectY;
                }
                // If the derived box is still wider or taller than the bounds, both sides are
                // scaled down together, keeping the ratio up to integer truncation.
                if (boundsWidth < width) {
                    height = (height * boundsWidth) / width;
                    width = boundsWidth;
                }
                if (boundsHeight < height) {
                    width = (width * boundsHeight) / height;
                    height = boundsHeight;
                }
                Logger.debug("%s, %s, %s, %s", new Object[]{Integer.valueOf(boundsWidth), Integer.valueOf(boundsHeight), Integer.valueOf(width), Integer.valueOf(height)});
            } else {
                boundsHeight = height;
                boundsWidth = width;
            }
            // The offsets centre the box. In the 400×300, 1:1 case, leftOffset is (400 − 300) / 2
            // = 50 and topOffset is 0, giving RectF(50, 0, 350, 300).
            int topOffset = (boundsHeight - height) / 2;
            int leftOffset = (boundsWidth - width) / 2;
            // In rotated space the offsets and sizes are swapped back into view axes. A 400×300
            // view at rotation 90 with aspect 4:3 works on 300×400 bounds, gets a 300×225 box and
            // yields RectF(87, 0, 312, 300). Without an aspect ratio the box covers the whole
            // view.
            RectF rectF = (faceDetectionState.activity.rotation == 0 || faceDetectionState.activity.rotation == 180) || faceDetectionState.activity.aspectX == 0 || faceDetectionState.activity.aspectY == 0 ? new RectF((float) leftOffset, (float) topOffset, (float) (width + leftOffset), (float) (height + topOffset)) : new RectF((float) topOffset, (float) leftOffset, (float) (height + topOffset), (float) (width + leftOffset));
            boolean keepAspect = (faceDetectionState.activity.aspectX == 0 || faceDetectionState.activity.aspectY == 0) ? false : true;
            highlight.a(faceDetectionState.matrix, rect, rectF, faceDetectionState.activity.circleCrop, keepAspect);
            faceDetectionState.activity.cropView.addHighlight(highlight);
        }
        this.detectionResult.activity.cropView.invalidate();
        // A highlight is auto-selected only when the crop view holds exactly one. With several
        // highlights, none is selected here.
        if (this.detectionResult.activity.cropView.highlights.size() == 1) {
            this.detectionResult.activity.selectedHighlight = this.detectionResult.activity.cropView.highlights.get(0);
            this.detectionResult.activity.selectedHighlight.b = true;
        }
        if (this.detectionResult.faceCount > 1) {
            Toast.makeText(this.detectionResult.activity, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
