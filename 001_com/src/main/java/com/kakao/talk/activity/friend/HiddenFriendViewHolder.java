/*
 * Row holder for the hidden-friends list: the name text and the menu button, plus the adapter that
 * created it.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class HiddenFriendViewHolder extends FriendListViewHolder {
    TextView nameView;
    Button button;

    final HiddenFriendsAdapter parent;

    protected HiddenFriendViewHolder(HiddenFriendsAdapter parent) {
        this.parent = parent;
    }
}
