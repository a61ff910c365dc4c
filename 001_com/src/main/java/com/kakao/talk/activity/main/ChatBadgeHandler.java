/*
 * On each message, sets the chat badge to the total unread count from UnreadCountManager; the
 * message contents are not read, so any notification triggers a full recount.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.UnreadCountManager;

final class ChatBadgeHandler extends NotificationHandlerBase{
	final MainTabActivity activity;
	
	ChatBadgeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.updateChatBadge(UnreadCountManager.getInstance().getTotalUnreadCount());
	}
}
