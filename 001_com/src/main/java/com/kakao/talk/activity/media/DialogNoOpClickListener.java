/*
 * Dialog click listener whose onClick does nothing for any button; it only keeps the activity it
 * was built with.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DialogNoOpClickListener implements OnClickListener {
	final ImageViewActivity activity;

	DialogNoOpClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
