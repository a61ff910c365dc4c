package com.kakao.talk.image;

/**
 * Runs on the main thread after a download: the request is finished and the next one starts.
 */
final class PostTaskRunnable implements Runnable {
	private final DownloadTask task;

	PostTaskRunnable(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.finishRequest(task.request);
	}
}
