package com.kakao.talk.image;

/**
 * After the first cache lookup: a cached bitmap is shown at once, anything else is queued for
 * download.
 */
final class LoadCompletion implements Runnable {
	private final ImageLoader loader;
	private final ImageTarget target;
	private final ImageRequest data;
	private final boolean memCached;

	LoadCompletion(ImageLoader loader, ImageTarget target, ImageRequest data, boolean memCached) {
		this.loader = loader;
		this.target = target;
		this.data = data;
		this.memCached = memCached;
	}

	@Override
	public void run() {
		if (data.bitmap != null) {
			loader.showCached(data, !memCached);
		} else {
			loader.requeue(data);
		}
	}
}
