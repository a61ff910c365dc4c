/*
 * On click, does nothing until AppManager reports ready, then asks ForegroundChecker to open the
 * item's image by file name, passing its timestamp as a string and null last.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;

final class DeleteClickListener implements View.OnClickListener {
	private ImageItem owner;
	private Activity activity;
	
	DeleteClickListener(ImageItem item, Activity activity) {
		owner = item;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(!AppManager.getInstance().isReady()) {
			return;
		}
		ForegroundChecker.openImage(activity, owner.fileName, String.valueOf(owner.timestamp), null);
	}
}
