/*
 * Row contract shared by friend and chat-room items, adding the image URL the adapter loads.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.widget.ExpandableItem;

public interface FriendListItem extends ExpandableItem {
    String getProfileImageURL();
}
