/*
 * Sets the activity's progress dialog to each message's what value; for example, what 40 sets the
 * progress to 40.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class ImageProgressHandler extends Handler {
	final ImageViewActivity activity;

	ImageProgressHandler(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.progressDialog.setProgress(msg.what);
	}
}
