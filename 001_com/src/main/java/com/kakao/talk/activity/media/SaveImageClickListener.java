/*
 * On click with external storage ready, saves the gallery's current item. Photos go to savePhoto,
 * videos to a scheduled file task reporting to SaveImageCallback, and a missing file only logs a
 * warning.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

final class SaveImageClickListener implements OnClickListener {
	final ImageGalleryFragmentActivity activity;

	SaveImageClickListener(ImageGalleryFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Set again from the current item's file on each click that finds the file on disk.
	 */
	String filePath;

	@Override
	public final void onClick(View v) {
		if (AppManager.getInstance().isExternalStorageReady()) {
			// This return comes before any progress is shown, so nothing needs dismissing.
			if (this.activity.files[this.activity.currentIndex] == null || !this.activity.files[this.activity.currentIndex].exists()) {
				Logger.warn(new StringBuilder("files[").append(this.activity.currentIndex).append("] does not exist.").toString());
				return;
			}
			if (this.activity.files[this.activity.currentIndex] != null && this.activity.files[this.activity.currentIndex].exists()) {
				this.filePath = this.activity.files[this.activity.currentIndex].getAbsolutePath();
			}
			if (this.filePath == null) {
				this.activity.dialogHelper.dismissProgress();
				NotificationHelper.showConfirmAlert(R.string.text_for_external_storage_removed);
				return;
			}
			// Progress stays up until savePhoto or, for videos, SaveImageCallback takes it down.
			this.activity.dialogHelper.showProgress(R.string.message_for_downloading, false);
			// Only Photo and Video items are dispatched to a save path.
			if (this.activity.mediaTypes[this.activity.currentIndex] == MessageType.Photo) {
				ImageGalleryFragmentActivity.savePhoto(this.filePath, this.activity.dialogHelper);
			} else if (this.activity.mediaTypes[this.activity.currentIndex] == MessageType.Video) {
				// The scheduled task receives a new File built from the stored path.
				MediaPathResolver.scheduleFileTask(new File(this.filePath), new SaveImageCallback(this));
			}
		}
	}
}
