/*
 * Row view state that the adapter reads back from view tags when it reloads images.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;

public class FriendListViewHolder {
    public ImageView profileImage;
    public FriendListItem item;

    protected FriendListViewHolder() {
        super();
    }
}
