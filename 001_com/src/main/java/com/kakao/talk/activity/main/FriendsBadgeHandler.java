/*
 * On each message, sets the friends badge to FriendManager's current friend count; the message
 * itself is not read.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.FriendManager;

final class FriendsBadgeHandler extends NotificationHandlerBase{
	final MainTabActivity activity;
	
	FriendsBadgeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.updateFriendsBadge(FriendManager.getInstance().getFriendCount());
	}
}
