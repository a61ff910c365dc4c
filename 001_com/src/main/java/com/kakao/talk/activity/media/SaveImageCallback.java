/*
 * Reports the end of a video save begun by SaveImageClickListener. Both outcomes dismiss the
 * progress dialog; success then shows a saved toast and failure the storage-removed alert.
 */
package com.kakao.talk.activity.media;

import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.TaskCallback;

final class SaveImageCallback implements TaskCallback {
	final SaveImageClickListener owner;

	SaveImageCallback(SaveImageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess() {
		this.owner.activity.dialogHelper.dismissProgress();
		NotificationHelper.makeToastFromResource(R.string.saved_successfully, Toast.LENGTH_SHORT);
	}

	@Override
	public final void onFailure() {
		this.owner.activity.dialogHelper.dismissProgress();
		NotificationHelper.showConfirmAlert(R.string.text_for_external_storage_removed);
	}
}
