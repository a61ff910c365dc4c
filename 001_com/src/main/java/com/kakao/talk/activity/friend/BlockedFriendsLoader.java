package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

/**
 * Told when the blocked-friends request ended: the list is rebuilt from the friends it received.
 */
final class BlockedFriendsLoader extends Handler {
	final BlockedFriendsListActivity activity;

	BlockedFriendsLoader(BlockedFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.onItemsLoaded();
	}
}
