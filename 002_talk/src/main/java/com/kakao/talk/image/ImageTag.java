package com.kakao.talk.image;

/**
 * Kept in an ImageView's tag by ImageLoader: the URL the view waits for and the hash of the bitmap
 * it shows, so a late result for another URL is dropped.
 */
final class ImageTag {
	final ImageLoader loader;
	String url;
	int bitmapHash;

	ImageTag(ImageLoader loader) {
		this.loader = loader;
	}
}
