/*
 * Reports a FileTask's outcome: onSuccess if its completed flag is set, else onFailure; skipped
 * when callback is null.
 */
package com.kakao.talk.util;

final class FileTaskNotifier implements Runnable {
	final FileTask task;

	FileTaskNotifier(FileTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.callback != null) {
			if (!task.completed) {
				task.callback.onFailure();
			} else {
				task.callback.onSuccess();
			}
		}
	}
}
