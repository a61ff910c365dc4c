/*
 * Stops the thumbnail load handler's progress animation when run; ImageLoadHandler posts it from
 * dismissProgress.
 */
package com.kakao.talk.activity.media;

final class ImageLoadStopRunnable implements Runnable {
	final ImageLoadHandler handler;

	ImageLoadStopRunnable(ImageLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.animation.stop();
	}
}
