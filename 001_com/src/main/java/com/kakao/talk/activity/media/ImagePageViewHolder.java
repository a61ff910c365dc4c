/*
 * Holds a gallery page's pinch-zoom image and progress spinner, stored as the root view's tag so
 * ImagePageFragment can find them again.
 */
package com.kakao.talk.activity.media;

import android.widget.ImageView;

import com.kakao.skeleton.widget.PinchImageView;

final class ImagePageViewHolder {
	public PinchImageView pinchImage;
	public ImageView progressView;
	final ImagePageFragment fragment;

	ImagePageViewHolder(ImagePageFragment fragment) {
		this.fragment = fragment;
	}
}
