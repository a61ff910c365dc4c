/*
 * Stops the download handler's progress animation when run; ImageDownloadHandler posts it once its
 * progress is dismissed.
 */
package com.kakao.talk.activity.media;

final class DownloadAnimationStopRunnable implements Runnable {
	final ImageDownloadHandler handler;

	DownloadAnimationStopRunnable(ImageDownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.animation.stop();
	}
}
