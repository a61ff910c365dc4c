/*
 * Drives the banner icon through a chat-room request. showProgress puts in the spinner, and
 * dismissProgress hides the icon. onResponse shows a warning icon whose click starts the request
 * again, and onChatUpdate refreshes the activity's header and title. Visibility and animation
 * changes go through Runnables posted on controller.handler, while image and listener changes
 * happen directly in the callback.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class BannerEventHandler extends MainApiHandler {
	final ChatRoomBannerController controller;

	BannerEventHandler(final ChatRoomBannerController controller) {
		this.controller = controller;
	}

	@Override
	protected final void showProgress(final Message msg) {
		super.showProgress(msg);
		controller.bannerImage.setImageResource(R.drawable.spinner);
		final Drawable progress = controller.bannerImage.getDrawable();
		// When the spinner drawable is not an AnimationDrawable, the click listener is removed and
		// nothing is posted. When it is, the posted runnable starts it and makes the icon visible.
		if (!(progress instanceof AnimationDrawable)) {
			controller.bannerImage.setOnClickListener(null);
		}
		if (progress instanceof AnimationDrawable) {
			controller.handler.post(new BannerProgressStartRunnable(controller, (AnimationDrawable)progress));
		}
	}

	@Override
	protected final void dismissProgress(final Message msg) {
		super.dismissProgress(msg);
		controller.handler.post(new HideBannerRunnable(controller));
	}

	@Override
	public final void onResponse(final ReadableObject result) {
		controller.bannerImage.setImageResource(R.drawable.warning16);
		controller.bannerImage.setOnClickListener(new BannerClickListener(controller));
		controller.handler.post(new ShowBannerRunnable(controller));
	}

	@Override
	public final boolean onChatUpdate(final ResponseParser responseParser) {
		final ChatRoom chatRoom = controller.activity.getChatRoomManager().getChatRoom();
		controller.activity.updateHeaderVisibility(chatRoom);
		controller.activity.updateTitle();
		return true;
	}
}
