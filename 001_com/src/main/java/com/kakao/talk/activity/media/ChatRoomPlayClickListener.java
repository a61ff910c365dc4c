/*
 * Handles a tap on the gallery's play control when external storage is ready. If the current
 * item's file is on disk, the item is opened; if it is not, a video page is asked to download
 * again.
 */
package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.MessageType;

final class ChatRoomPlayClickListener implements OnClickListener {
	final ChatRoomMediaGalleryActivity activity;

	ChatRoomPlayClickListener(ChatRoomMediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppManager.getInstance().isExternalStorageReady()) {
			// A null entry and a file missing from disk are handled the same way; a photo in this
			// state only gets a log line.
			if (this.activity.files[this.activity.currentIndex] == null || !this.activity.files[this.activity.currentIndex].exists()) {
				Logger.warn("files[" + this.activity.currentIndex + "] does not exist.");
				if (this.activity.mediaTypes[this.activity.currentIndex] == MessageType.Video) {
					// The pager may have no fragment for this index, so the retry is guarded; the
					// cast assumes video pages are ChatMediaFragment instances.
					final Fragment fragment = this.activity.pagerAdapter.getItem(this.activity.currentIndex);
					if (fragment != null) {
						((ChatMediaFragment) fragment).retryDownload();
					}
				}
			} else {
				this.activity.openCurrentItem();
			}
		}
	}
}
