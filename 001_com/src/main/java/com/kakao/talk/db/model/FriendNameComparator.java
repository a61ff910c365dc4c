package com.kakao.talk.db.model;

import java.util.Comparator;

final class FriendNameComparator implements Comparator {
    final FriendList friendList;

    FriendNameComparator(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public final int compare(Object object, Object object2) {
        Friend friend = (Friend)object;
        Friend friend2 = (Friend)object2;
        // Natural String order of the search keys; a null key on the first friend throws.
        return friend.getSearchKey().compareTo(friend2.getSearchKey());
    }
}
