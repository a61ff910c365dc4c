/*
 * Handles the notification-control button of the reply screen: it opens the chat room of the
 * incoming message, then notifies observers registered under NotificationControlActivity's chat id
 * key with that room id.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.control.NotificationControlActivity;

final class NotificationControlClickListener implements View.OnClickListener {
	final ReplyMessageHandler handler;
	final Activity curActivity;
	final IncomingInfo incomingInfo;

	NotificationControlClickListener(final ReplyMessageHandler handler, final Activity curActivity, final IncomingInfo incomingInfo) {
		this.handler = handler;
		this.curActivity = curActivity;
		this.incomingInfo = incomingInfo;
	}

	@Override
	public final void onClick(View v) {
		// 메시지 화면을 띄운다.
		ReplyMessageHandler.redirectToChatRoom(curActivity, incomingInfo);

		// The room id is read from the IncomingInfo object passed in at creation, not from the
		// handler's chatRoomId field.
		NotificationCenter.getInstance().notifyObservers(NotificationControlActivity.chatIdKey, incomingInfo.chatRoomId);
	}
}
