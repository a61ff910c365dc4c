/*
 * Group header with id 2 in the recommendation expandable list, an id that ChildClickListener
 * leaves to its default branch. Its label is a format filled with the size of the activity's
 * recommendedFriends list, read on each call; for example, 5 recommendations fill it with 5.
 * Sorting and filtering reuse the label.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.widget.ExpandableItem;

final class RecommendGroupItem implements ExpandableItem {
    final RecommendationFriendsListActivity activity;

    RecommendGroupItem(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getId() {
        return 2L;
    }

    @Override
    public final String getName() {
        Object formatArgs[] = new Object[1];
        formatArgs[0] = Integer.valueOf(activity.recommendedFriends.size());
        return String.format(activity.activity.getString(R.string.friend_recommend_group_name), formatArgs);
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
