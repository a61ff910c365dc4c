/*
 * Group header with id 1 in the recommendation expandable list, the id ChildClickListener matches
 * to open friends. With hasPending set, its label is the waiting-group string; otherwise it is the
 * member-count format filled with the size of the activity's pendingFriends list. Sorting and
 * filtering reuse that label.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.widget.ExpandableItem;

final class FriendGroupItem implements ExpandableItem {
    final RecommendationFriendsListActivity activity;
    final boolean hasPending;

    FriendGroupItem(RecommendationFriendsListActivity activity, boolean hasPending) {
        super();
        this.activity = activity;
        this.hasPending = hasPending;
    }

    @Override
    public final long getId() {
        return 1L;
    }

    @Override
    public final String getName() {
        if (hasPending)
            return activity.activity.getString(R.string.friend_waiting_group_name);

        Object acount[] = new Object[1];
        acount[0] = Integer.valueOf(activity.pendingFriends.size());
        // The size is read on each call, so the label follows the list; for example, 3 pending
        // friends fills the format's single argument with 3.
        return String.format(activity.activity.getString(R.string.friend_group_member_format), acount);
    }

    @Override
    public final String getPhoneticNameForSorting() {
        return getName();
    }

    @Override
    public final String getSubFilterName() {
        return getName();
    }
}
