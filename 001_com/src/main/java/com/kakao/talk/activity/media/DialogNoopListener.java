/*
 * Cancel button handler for the download progress dialog; it does nothing itself, and the dialog's
 * own dismissal then fires the dismiss listener.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class DialogNoopListener implements DialogInterface.OnClickListener {
	final ChatMediaFragment fragment;

	DialogNoopListener(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
	}
}
