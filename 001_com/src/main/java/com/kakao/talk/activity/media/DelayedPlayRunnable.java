/*
 * Play action built with the play button listener. It turns autoPlay on, then plays a file already
 * known, resumes the download for a listed media item, or uses or fetches the cache file for an
 * item with no list entry.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.util.FileCache;
import com.kakao.talk.url.ApiClient;

import java.io.File;

final class DelayedPlayRunnable implements Runnable {
	final PlayButtonClickListener clickListener;

	DelayedPlayRunnable(PlayButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override public final void run() {
		ChatMediaFragment fragment = this.clickListener.fragment;
		fragment.autoPlay = true;
		if (fragment.filePath == null) {
			if (fragment.hasMediaItem) {
				fragment.startDownload();
			} else {
				// Without a media item the cache file is used if it exists; otherwise it is
				// downloaded in full through DownloadPlayCallback.
				File file = FileCache.getCacheFile(fragment.fileKey, fragment.fileCategory);
				if (file.exists()) {
					fragment.filePath = file.getAbsolutePath();
					fragment.onFileReady(file);
				} else {
					ApiClient.download(new DownloadPlayCallback(fragment, file), fragment.fileKey, file);
				}
			}
		} else {
			fragment.playVideo();
		}

	}
}
