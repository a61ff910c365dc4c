package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

import com.kakao.skeleton.log.Logger;

/**
 * Face detection over a reduced copy of the image, run off the UI thread. The found faces, their
 * count and the factor back to image coordinates are handed to FaceCropRunnable on the UI thread.
 */
final class FaceDetectionState implements Runnable {
    final CropImageActivity activity;
    final FaceDetector.Face[] faces = new FaceDetector.Face[3];
    int faceCount;
    /** Factor from the reduced copy back to the image. */
    float scale = 1.0f;
    /** Image to screen matrix of the crop view. */
    Matrix matrix;

    FaceDetectionState(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.matrix = this.activity.cropView.getImageMatrix();
        Bitmap bitmap = this.activity.imageView;
        if (!this.activity.noFaceDetection && bitmap != null) {
            try {
                // The detector wants an RGB_565 bitmap of even width; 256 px wide is enough.
                if (bitmap.getWidth() > 256) {
                    this.scale = bitmap.getWidth() / 256.0f;
                }
                int width = ((int) (bitmap.getWidth() / this.scale)) & ~1;
                int height = (int) (bitmap.getHeight() / this.scale);
                Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.RGB_565, false);
                this.faceCount = new FaceDetector(small.getWidth(), small.getHeight(), this.faces.length).findFaces(small, this.faces);
                small.recycle();
            } catch (Exception e) {
                Logger.warn(e);
                this.faceCount = 0;
            }
        }
        this.activity.runOnUiThread(new FaceCropRunnable(this));
    }
}
