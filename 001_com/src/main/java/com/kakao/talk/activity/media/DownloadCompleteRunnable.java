/*
 * Runs after a download succeeds. With zero bytes received, the item is only marked not notified.
 * Otherwise a short count becomes the read-at size, and a file at least that long is marked
 * notified, saved and opened. Example: 3000 of 5000 bytes received with a 3000-byte file sets
 * read-at to 3000 and marks the file ready.
 */
package com.kakao.talk.activity.media;

import java.io.File;

final class DownloadCompleteRunnable implements Runnable {
	final DownloadProgressCallback callback;

	DownloadCompleteRunnable(DownloadProgressCallback callback) {
		this.callback = callback;
	}

	@Override public final void run() {
		ChatMediaFragment fragment = this.callback.fragment;
		File file = this.callback.file;
		if (fragment.receivedBytes == 0) {
			fragment.mediaItem.setNotified(false);
			return;
		} else if (fragment.receivedBytes != fragment.totalBytes) {
			fragment.mediaItem.setReadAt(fragment.receivedBytes);
		}

		if (fragment.receivedBytes <= file.length()) {
			fragment.mediaItem.setNotified(true);
			fragment.saveDownloadRecord();
			fragment.filePath = file.getAbsolutePath();
			fragment.onFileReady(file);
		} else if (fragment.mediaItem.isNotified()) {
			fragment.mediaItem.setNotified(false);
			fragment.saveDownloadRecord();
		}

	}
}
