/*
 * Runs half a second after a download error with the same bookkeeping as on completion. Zero bytes
 * clears the notified flag, a partial count becomes the read-at size, and a file covering the
 * received bytes is marked notified, saved and opened; otherwise a notified item is reset and
 * saved.
 */
package com.kakao.talk.activity.media;

import java.io.File;

final class DownloadFailedRunnable implements Runnable {
	final DownloadProgressCallback callback;

	DownloadFailedRunnable(DownloadProgressCallback callback) {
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
