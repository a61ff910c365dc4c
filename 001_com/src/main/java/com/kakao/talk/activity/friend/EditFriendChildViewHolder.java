/*
 * Row holder for the edit-friends list that adds a title view and an action button to the
 * inherited holder and keeps a reference to its adapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class EditFriendChildViewHolder extends FriendListViewHolder {
    final EditFriendsListAdapter adapter;

    TextView titleView;
    Button actionButton;

    protected EditFriendChildViewHolder(EditFriendsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
