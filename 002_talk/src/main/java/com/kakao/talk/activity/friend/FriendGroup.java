package com.kakao.talk.activity.friend;

/**
 * A group header of the grouped friends list: its title, and whether the "hidden friends" link
 * shows under it.
 */
final class FriendGroup {
	private final String title;
	private final boolean hiddenFriends;

	FriendGroup(String title, boolean hiddenFriends) {
		this.title = title;
		this.hiddenFriends = hiddenFriends;
	}

	final String getTitle() {
		return title;
	}

	final boolean hasHiddenFriends() {
		return hiddenFriends;
	}
}
