/*
 * Orders friends by the natural order of their search keys, and FriendList uses it for its sorted
 * lists; a non-Friend argument throws ClassCastException.
 */
package com.kakao.talk.db.model;

import java.util.Comparator;

final class FriendNameComparator implements Comparator {
    final FriendList friendList;

    FriendNameComparator(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public final int compare(Object left, Object right) {
        Friend leftFriend = (Friend)left;
        Friend rightFriend = (Friend)right;
        return leftFriend.getSearchKey().compareTo(rightFriend.getSearchKey());
    }
}
