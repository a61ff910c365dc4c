package com.kakao.talk.image;

/**
 * After the lookup of the request ImageLoader is working on: a cached bitmap finishes it, else
 * its download starts.
 */
final class ProcessCompletion implements Runnable {
	private final ImageLoader loader;
	private final ImageTarget target;
	private final ImageRequest data;
	private final boolean memCached;

	ProcessCompletion(ImageLoader loader, ImageTarget target, ImageRequest data, boolean memCached) {
		this.loader = loader;
		this.target = target;
		this.data = data;
		this.memCached = memCached;
	}

	@Override
	public void run() {
		if (data.bitmap != null) {
			loader.finishRequest(data);
		} else {
			loader.currentTask = new DownloadTask(loader, data);
			loader.executor.execute(loader.currentTask);
		}
	}
}
