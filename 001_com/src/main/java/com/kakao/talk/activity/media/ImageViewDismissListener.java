/*
 * When a dialog is dismissed, shows the downloading progress on a first load, and sends an empty
 * message with what 0 to the transfer handler if one exists.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.kakao.talk.R;

final class ImageViewDismissListener implements OnDismissListener {
	final ImageViewActivity activity;

	ImageViewDismissListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		if (this.activity.firstLoad) this.activity.dialogHelper.showProgress(R.string.message_for_downloading, false);
		if (this.activity.transferHandler != null) this.activity.transferHandler.sendEmptyMessage(0);
	}
}
