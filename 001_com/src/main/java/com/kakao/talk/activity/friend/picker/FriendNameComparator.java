/*
 * Raw Comparator that orders ChatMember objects by display name with String.compareTo, which is
 * case-sensitive and compares UTF-16 code units.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.db.model.cache.ChatMember;

import java.util.Comparator;

final class FriendNameComparator implements Comparator {
    final ChatFriendsPickerFragmentActivity activity;

    FriendNameComparator(final ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final ChatMember p1 = (ChatMember) lhs;
        final ChatMember p2 = (ChatMember) rhs;
        // Elements that are not ChatMember fail the cast.
        return p1.getDisplayName().compareTo(p2.getDisplayName());
    }
}
