/*
 * Shows the blocked friends by filling in the hooks of EditFriendsListActivity with ContactStore's
 * blocked-friend data. onCreate starts an asynchronous load whose callback receives the result,
 * getFriendList reads the store's current list, and createAdapter builds the adapter from the
 * inherited collections.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.widget.FriendsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 숨김 친구 목록 리스트
 *
 */
public class BlockedFriendsListActivity extends EditFriendsListActivity {
	/**
	 * The callback receives the blocked friends once loading ends.
	 */
	@Override
	public final void loadFriends() {
		ContactStore.getInstance().loadBlockedFriends(new BlockedFriendsLoadCallback(this));
	}

	@Override
	public final List getFriendList() {
		// A store failure is logged and turned into an empty list, so it never reaches the caller
		// as an exception.
		try {
			return ContactStore.getInstance().getBlockedFriends();
		} catch (Exception e) {
			Logger.errorStack(e);
		}
		return new ArrayList(0);
	}

	@Override
	public final String getListType() {
		return ContactStore.LIST_TYPE_BLOCKED;
	}

	@Override
	protected final FriendsAdapter createAdapter() {
		return new BlockedFriendsListAdapter(this, getApplicationContext(), friends, pinnedItems, hiddenItems);
	}

	@Override
	protected final int getEmptyMessageId() {
		return 2131296685;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which must already have set up listWidget for the title line.
		loadFriends();
		listWidget.setTitle(getString(2131296746));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false hides the options menu, even though the superclass still builds it.
		return false;
	}
}
