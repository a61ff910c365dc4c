/*
 * Handles taps on child rows of the recommendation-editing list by looking up the id of the tapped
 * row's group. For groups with id 0 or 1, the row's tag must be a ChildViewHolder, and its friend,
 * if set, goes to the activity's selectFriend; taps in any other group do nothing. It returns true
 * in every case, so each child tap counts as handled.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ExpandableItem;

final class EditRecommendationChildClickListener implements
    OnChildClickListener {

	final EditRecommendationFriendsListActivity activity;

	EditRecommendationChildClickListener(EditRecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		ExpandableItem groupItem = (ExpandableItem) activity.expandableListView.getAdapter().getGroup(groupPosition);
		Friend friend;

		switch ((int) groupItem.getId()) {
			case 0:
			case 1:
				friend = ((ChildViewHolder) view.getTag()).friend;
				if (friend != null) {
					activity.selectFriend(friend);
				}
				break;
		}
		return true;
	}
}
