/*
 * Reports an ImageSaveTask's outcome: onSuccess if its saved flag is set, else onFailure; skipped
 * when listener is null.
 */
package com.kakao.talk.util;

final class ImageSaveNotifier implements Runnable {
	final ImageSaveTask task;

	ImageSaveNotifier(ImageSaveTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.listener != null) {
			if (!task.saved) {
				task.listener.onFailure();
			} else {
				task.listener.onSuccess();
			}
		}
	}
}
