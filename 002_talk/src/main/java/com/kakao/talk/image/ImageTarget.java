package com.kakao.talk.image;

/**
 * Looks a request's bitmap up in the resource cache, memory first, then disk; run off the main
 * thread unless the bitmap is known to be in memory.
 */
abstract class ImageTarget implements Runnable {
	final ImageLoader loader;
	final ImageRequest data;

	ImageTarget(ImageLoader loader, ImageRequest data) {
		this.loader = loader;
		this.data = data;
	}

	@Override
	public void run() {
		data.bitmap = com.kakao.talk.background.ResourceRepository.getInstance().getBitmap(data.url, data.category, data.useCache, data.width,
				data.height);
	}
}
