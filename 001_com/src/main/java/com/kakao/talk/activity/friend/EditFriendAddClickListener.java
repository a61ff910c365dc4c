package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.db.model.Friend;

/**
 * Adds the captured friend through the owning activity. action 4 is tracked before addFriend.
 */
final class EditFriendAddClickListener implements View.OnClickListener {

    final EditFriendsListAdapter adapter;
    final Friend friend;

    EditFriendAddClickListener(EditFriendsListAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.showMessage(4);
        adapter.activity.addFriend(friend);
    }
}
