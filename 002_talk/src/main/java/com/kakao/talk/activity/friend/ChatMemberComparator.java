package com.kakao.talk.activity.friend;

import com.kakao.talk.chatlog.ChatMember;

import java.util.Comparator;

/**
 * Orders the members of a chat room by nickname; members without one come last.
 */
final class ChatMemberComparator implements Comparator<ChatMember> {
	final AddFriendsActivity activity;

	ChatMemberComparator(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(ChatMember left, ChatMember right) {
		String leftName = left.getNickname();
		String rightName = right.getNickname();
		if (leftName == null) {
			return rightName == null ? 0 : 1;
		}
		if (rightName == null) {
			return -1;
		}
		return leftName.compareToIgnoreCase(rightName);
	}
}
