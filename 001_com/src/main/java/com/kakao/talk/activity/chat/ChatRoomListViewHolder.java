/*
 * Holds one chat room list row's views and the room it shows. ChatRoomListAdapter finds the holder
 * through the row's tag to load its profile image.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatRoomListViewHolder {
	final ChatRoomListActivity activity;
	ImageView profileImage;
	TextView nameText;
	TextView lastMessageText;
	ImageView badgeImage;
	TextView memberCountText;
	TextView timeText;
	TextView unreadCountText;
	ChatRoom room;

	ChatRoomListViewHolder(ChatRoomListActivity activity) {
		this.activity = activity;
	}
}
