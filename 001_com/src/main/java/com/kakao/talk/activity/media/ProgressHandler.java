/*
 * Handler that sets the fragment's progress dialog to the percent carried in each message's what
 * field, as the progress callback sends it.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final ChatMediaFragment fragment;

	ProgressHandler(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void handleMessage(Message msg) {
		fragment.progressDialog.setProgress(msg.what);
	}
}
