/*
 * Handles taps on child rows of the recommendation expandable list and passes the row's friend to
 * activity.openFriend, but only in groups whose item id is 0 or 1. RecentGroupItem reports 0 and
 * FriendGroupItem reports 1, while RecommendGroupItem's 2 falls to the default branch.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ExpandableItem;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final RecommendationFriendsListActivity activity;

    ChildClickListener(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The group's ExpandableItem id, narrowed to int, chooses the branch.
        switch ((int) ((ExpandableItem) activity.expandableListView.getAdapter().getGroup(groupPosition)).getId()) {
            default:
                break;

            case 0:
            case 1:
                // Row views must carry a BaseRecommendationFriendViewHolder tag. A row with a null friend is
                // skipped.
                Friend friend = ((BaseRecommendationFriendViewHolder) view.getTag()).friend;
                if (friend != null)
                    activity.openFriend(friend);
                break;
        }
        // Returning true marks the click as consumed for every group, including groups where
        // nothing was opened.
        return true;
    }
}
