/*
 * On each message, updates the game center badge from GameListManager's new flag, so the badge
 * receives a boolean rather than a count.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.GameListManager;

final class GameBadgeHandler extends NotificationHandlerBase{
	final MainTabActivity activity;
	
	GameBadgeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.updateGameCenterBadge(GameListManager.getInstance().hasNewFlag());
	}
}
