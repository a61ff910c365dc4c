/*
 * API response handler that, whenever the base class shows an error, first clears any running
 * animation on the given view and requests a layout pass, then keeps the base behaviour and its
 * return value.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;

final class ChatRoomListAnimationHandler extends ApiResponseHandler<ReadableObject> {
	final ChatRoomListActivity activity;
	final View view;

	ChatRoomListAnimationHandler(ChatRoomListActivity activity, View view) {
		super(true);
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		this.view.clearAnimation();
		this.view.requestLayout();
		return super.showErrorMessage(msg);
	}
}
