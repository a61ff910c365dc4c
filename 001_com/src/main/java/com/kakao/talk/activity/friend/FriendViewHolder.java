/*
 * Row holder for the main friends list; it adds name, status bubble and chat message views to the
 * shared holder fields.
 */
package com.kakao.talk.activity.friend;

import android.widget.TextView;

public final class FriendViewHolder extends FriendListViewHolder {
    TextView nameView;
    TextView statusView;
    TextView messageView;

    protected FriendViewHolder() {
    }
}
