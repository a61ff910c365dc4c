/*
 * Flips the checked state of the clicked FriendSelectionItem, found through the activity's list
 * adapter, then redraws so getChildView shows the new check box state; returning true marks the
 * click as handled.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.activity.chat.FriendSelectionItem;

/**
 * A click on a row of AddFriendsActivity checks or unchecks that friend.
 */
final class AddFriendsSelectionListener implements ExpandableListView.OnChildClickListener {
	final AddFriendsActivity activity;

	AddFriendsSelectionListener(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		FriendSelectionItem item = (FriendSelectionItem) activity.listWidget.getAdapter().getChild(groupPosition, childPosition);
		item.setChecked(!item.isChecked());
		activity.listWidget.getAdapter().notifyDataSetChanged();
		return true;
	}
}
