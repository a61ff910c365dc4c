package com.kakao.talk.activity.friend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.FriendManager;

/**
 * Runs after a friend was renamed: the friend is fetched again and the friends list redraws its
 * rows with the new name.
 */
final class ReloadFriendTask implements Runnable {
	final FriendEditNameActivity activity;

	ReloadFriendTask(FriendEditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FriendManager.getInstance().refreshFriend(null, activity.friend.getId());
		NotificationCenter.getInstance().notifyWithoutData("NOTIFICATION_REDRAW_FRIENDS_LIST");
	}
}
