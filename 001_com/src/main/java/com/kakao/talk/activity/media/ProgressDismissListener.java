/*
 * When the download progress dialog closes for any reason, sends empty message 0 to the handler
 * saved at download start.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final ChatMediaFragment fragment;

	ProgressDismissListener(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onDismiss(DialogInterface dialog) {
		fragment.dismissHandler.sendEmptyMessage(0);
	}
}
