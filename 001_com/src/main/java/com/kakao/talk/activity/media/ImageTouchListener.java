/*
 * On each touch-down, compares the page image's scaled size with the view and picks between page
 * flipping and image dragging. Every path returns false, so the event is not consumed and click
 * handling still runs.
 */
package com.kakao.talk.activity.media;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ImageTouchListener implements OnTouchListener {
	final ImagePageFragment fragment;
	final ImagePageViewHolder holder;

	ImageTouchListener(ImagePageFragment fragment, ImagePageViewHolder holder) {
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float[] matrixValues = new float[9];
			holder.pinchImage.getImageMatrix().getValues(matrixValues);
			Drawable drawable = holder.pinchImage.getDrawable();
			// With no drawable there is nothing to measure, so the current modes are kept.
			if (drawable == null) return false;
			// The scale factors turn intrinsic size into on-screen size; for example, an
			// 800-pixel-wide image at scale 1.5 is 1200 pixels wide, more than a 1080-pixel view,
			// so flipping is turned off.
			int scaledWidth = (int) (drawable.getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]);
			int scaledHeight = (int) (drawable.getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]);
			// Page flipping only while the scaled image fits the view; otherwise the image is dragged.
			if (scaledWidth > holder.pinchImage.getWidth() || scaledHeight > holder.pinchImage.getHeight()) {
				fragment.galleryActivity.viewPager.setFlipEnabled(false);
				holder.pinchImage.setDragEnabled(true);
			} else {
				fragment.galleryActivity.viewPager.setFlipEnabled(true);
				holder.pinchImage.setDragEnabled(false);
			}
		}
		return false;
	}
}
