/*
 * Response handler for the full download of an item that has no list entry. On success the
 * fragment's filePath is set to the cache file and onFileReady runs. On error an alert shows
 * file-not-found for HTTP 404 and the generic load error otherwise.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

final class DownloadPlayCallback extends BaseMessageHandler {
	final ChatMediaFragment fragment;
	final File file;

	DownloadPlayCallback(ChatMediaFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override public final boolean showErrorMessage(Message msg) {
		if (getHttpStatus() == 404) {
			NotificationHelper.showAlert(R.string.text_chat_file_not_found);
		} else {
			NotificationHelper.showAlert(R.string.error_message_for_file_load);
		}
		return false;
	}

	@Override public final boolean processMessage(Message msg) {

		fragment.filePath = file.getAbsolutePath();
		fragment.onFileReady(file);
		return false;
	}

	@Override protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
	}

}
