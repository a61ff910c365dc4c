/*
 * Task callback that first closes the given helper's progress indicator and then reports the
 * outcome: a short success toast, or a confirm alert with the generic error message.
 */
package com.kakao.talk.activity.media;

import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.TaskCallback;

final class DialogCallbackWrapper implements TaskCallback {
	final NotificationHelper notificationHelper;

	DialogCallbackWrapper(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
	}

	@Override public final void onSuccess() {
		notificationHelper.dismissProgress();
		NotificationHelper.makeToastFromResource(R.string.text_profile_photo_delete_success, Toast.LENGTH_SHORT);
	}

	@Override public final void onFailure() {
		notificationHelper.dismissProgress();
		NotificationHelper.showConfirmAlert(R.string.error_message);
	}
}
