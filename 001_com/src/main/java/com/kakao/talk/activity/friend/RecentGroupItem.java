/*
 * Group header with id 0 in the recommendation expandable list, one of the two ids
 * ChildClickListener opens friends for. Its label is the fixed recent-group string, reused for
 * phonetic sorting and sub-filtering.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.widget.ExpandableItem;

final class RecentGroupItem implements ExpandableItem {
    final RecommendationFriendsListActivity activity;

    RecentGroupItem(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getId() {
        return 0L;
    }

    @Override
    public final String getName() {
        return activity.activity.getString(R.string.friend_renew_recent_group_name);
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
