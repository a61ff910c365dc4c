/*
 * Friend list screen that shows the user's blocked friends. reloadFriends asks the server for the
 * list through ApiClient, and showBlockedFriends replaces blockedFriends with the parsed result.
 * Observers are then notified under the blocked-friend key, the same key getNotificationKey
 * returns. unblockFriend sends an unblock request with an UnblockCallback, removeBlockedFriend
 * drops one friend and notifies again, and queryItems hands the list to the base list code
 * read-only.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see com.kakao.talk.activity.friend.FriendsListActivity
 */
public class BlockedFriendsListActivity extends EditFriendsListActivity {

	/**
	 * Holds the current blocked friends; showBlockedFriends replaces it as a whole and onDestroy
	 * clears it.
	 */
	List<Friend> blockedFriends = new ArrayList<Friend>();

	static void removeBlockedFriend(BlockedFriendsListActivity activity, long friendId) {
		Friend found = null;
		// Searches the list from queryItems, which is this same blockedFriends wrapped read-only.
		// With no match, observers are still notified with the unchanged list.
		for (Friend friend : activity.queryItems()) {
			if (friend.getId() == friendId) {
				found = friend;
				break;
			}
		}
		if (found != null) {
			activity.blockedFriends.remove(found);
		}
		NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_BLOCKED, activity.blockedFriends);
	}

	static void unblockFriend(BlockedFriendsListActivity activity, Handler handler, Friend friend) {
		if (friend == null) {
			Logger.error("friend is null");
			return;
		}
		long friendId = friend.getId();
		ApiClient.unblockFriend(new UnblockCallback(activity, handler, friendId), friendId, friend);
	}

	static void showBlockedFriends(BlockedFriendsListActivity activity, ReadableArray blockedFriendsJson) {
		// The old list is cleared before the field points at the new one, so anything still
		// holding the old list sees it empty.
		if (activity.blockedFriends != null) {
			activity.blockedFriends.clear();
		}
		activity.blockedFriends = Friend.fromList(blockedFriendsJson, FriendStatus.NOT_FRIEND);
		NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_BLOCKED, activity.blockedFriends);
	}
	
	@Override
	protected final int getTitleResId() {
		return R.string.text_for_friend_contacts_blocked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reloadFriends();
		listWidget.setSearchViewHint(R.string.find_blocked_friends);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (blockedFriends != null) {
			blockedFriends.clear();
		}
	}

	@Override
	protected final ExpandableListAdapter createAdapter() {
		return new BlockedFriendsAdapter(this, getApplicationContext(), friendRows,
				favoriteItems, groupedItems);
	}

	@Override
	public final void reloadFriends() {
		ApiClient.requestBlockedFriends(new BlockedFriendsCallback(this, new BlockedFriendsLoader(this)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return false;
	}

	@Override
	public final List<Friend> queryItems() {
		try {
			// Collections.unmodifiableList throws NullPointerException when blockedFriends is
			// null; the catch logs it and an empty list is returned instead.
			return Collections.unmodifiableList(blockedFriends);
		}
		catch (Exception e) {
			Logger.error(e);
		}

		return new ArrayList<Friend>(0);
	}

	@Override
	public final String getNotificationKey() {
		return FriendManager.EVENT_FRIEND_BLOCKED;
	}

	@Override
	public final String getPageId() {
		return "F010";
	}

    @Override
    public final void addEmptyFooter() {
    }
}
