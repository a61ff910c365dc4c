/*
 * On each message, sets the recommendation badge to FriendRecommendManager's friend count; nothing
 * is read from the message, so every notification triggers a recount.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.FriendRecommendManager;

final class RecommendBadgeHandler extends NotificationHandlerBase{
	final MainTabActivity activity;
	
	RecommendBadgeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.updateRecommendBadge(FriendRecommendManager.getInstance().getFriendCount());
	}
}
