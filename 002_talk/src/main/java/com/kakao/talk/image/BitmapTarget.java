package com.kakao.talk.image;

/**
 * Cache lookup of a newly enqueued request.
 */
final class BitmapTarget extends ImageTarget {
	BitmapTarget(ImageLoader loader, ImageRequest data) {
		super(loader, data);
	}
}
