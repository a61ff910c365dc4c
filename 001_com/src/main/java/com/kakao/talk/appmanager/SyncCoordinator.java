package com.kakao.talk.appmanager;

/**
 * Starts the first sync of a newly registered account: the whole friend list from token 0, and its
 * listeners are told of the changes. Rooms and messages come with the chat session, which
 * MessengerService opens once the services have started.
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
	}
}
