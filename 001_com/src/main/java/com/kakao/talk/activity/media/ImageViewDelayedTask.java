package com.kakao.talk.activity.media;

/**
 * Runs startDownload on the activity when posted.
 */
final class ImageViewDelayedTask implements Runnable {
	final ImageViewActivity activity;

	ImageViewDelayedTask(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.startDownload();
	}
}
