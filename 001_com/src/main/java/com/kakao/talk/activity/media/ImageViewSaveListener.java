/*
 * On click with external storage ready, passes the activity's image file path to savePhoto, which
 * takes over the progress dialog shown just before.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.util.NotificationHelper;

final class ImageViewSaveListener implements OnClickListener {
	final ImageViewActivity activity;

	ImageViewSaveListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!AppManager.getInstance().isExternalStorageReady()) {
			return;
		}
		// Progress is shown before the file check, so the missing-file branch has to dismiss it
		// again.
		this.activity.dialogHelper.showProgress(R.string.message_for_downloading, false);
		String filePath = null;
		if (this.activity.imageFile != null && this.activity.imageFile.exists()) {
			filePath = this.activity.imageFile.getAbsolutePath();
		}
		if (filePath != null) {
			ImageGalleryFragmentActivity.savePhoto(filePath, this.activity.dialogHelper);
		} else {
			// A null or deleted image file is reported as removed external storage.
			this.activity.dialogHelper.dismissProgress();
			NotificationHelper.showConfirmAlert(R.string.text_for_external_storage_removed);
		}
	}
}
