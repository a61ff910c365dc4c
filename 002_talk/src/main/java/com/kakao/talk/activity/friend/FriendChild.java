package com.kakao.talk.activity.friend;

import com.kakao.talk.chatlog.Friend;

/**
 * A child row of the grouped friends list: one friend.
 */
final class FriendChild {
	private final Friend friend;

	FriendChild(Friend friend) {
		this.friend = friend;
	}

	final Friend getFriend() {
		return friend;
	}
}
