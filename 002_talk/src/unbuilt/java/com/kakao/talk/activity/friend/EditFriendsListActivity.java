/*
 * Edit variant of FriendsListActivity: it supplies an edit adapter over the same friends, pinned
 * and hidden lists, switches between the list and the empty view by friend count, makes the empty
 * view clickable, and puts the widget into edit mode after the base onCreate.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.View;

import com.kakao.talk.widget.FriendsAdapter;

/**
 * 친구 관리 화면
 */
public class EditFriendsListActivity extends FriendsListActivity {
	@Override
	protected FriendsAdapter createAdapter() {
		return new EditFriendsListAdapter(this, getApplicationContext(), friends, pinnedItems, hiddenItems);
	}

	@Override
	protected final void updateEmptyView() {
		// With zero friends, the list is hidden and only the empty view is shown.
		if (friends.size() > 0) {
			listWidget.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listWidget.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		emptyView.setOnClickListener(new EditFriendsEmptyClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listWidget.setEditMode();
	}
}
