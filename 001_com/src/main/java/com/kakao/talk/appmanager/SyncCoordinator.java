package com.kakao.talk.appmanager;

import com.kakao.talk.loco.LocoManager;

/**
 * Starts the first sync of a newly registered account: the whole friend list from token 0 (its
 * listeners are told of the changes), and the chat session that brings the rooms and messages.
 */
@Keep
public final class SyncCoordinator {

	public static SyncCoordinator getInstance() {
		return ServiceLocator.getInstance(SyncCoordinator.class);
	}

	@SingletonConstructor(dependencies = FriendManager.class)
	SyncCoordinator() {
	}

	public final void start() {
		FriendManager.getInstance().refreshAllFriends(null, true, true);
		LocoManager.getInstance().wakeUp("registration completed", false);
	}
}
