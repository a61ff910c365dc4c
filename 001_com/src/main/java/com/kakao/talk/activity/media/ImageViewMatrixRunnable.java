/*
 * Resets the activity's pinch image matrix and switches to matrix scaling; imageView must be a
 * PinchImageView.
 */
package com.kakao.talk.activity.media;

import android.widget.ImageView.ScaleType;

import com.kakao.skeleton.widget.PinchImageView;

final class ImageViewMatrixRunnable implements Runnable {
	final ImageViewActivity activity;

	ImageViewMatrixRunnable(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((PinchImageView) activity.imageView).resetMatrix();
		activity.imageView.setScaleType(ScaleType.MATRIX);
	}
}
