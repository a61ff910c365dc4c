/*
 * Orders ChatMember objects by display name using String.compareTo, which is case-sensitive. Both
 * arguments must be ChatMember instances, or the cast throws.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.db.model.cache.ChatMember;

import java.util.Comparator;

final class ChatUserComparator implements Comparator {
	final GroupcallAddFriendsFragmentActivity activity;

    ChatUserComparator(final GroupcallAddFriendsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
		ChatMember user1 = (ChatMember) lhs;
		ChatMember user2 = (ChatMember) rhs;
		return user1.getDisplayName().compareTo(user2.getDisplayName());
	}
}
