/*
 * Callback that ChatRoomListFragment calls after a room row is tapped.
 */
package com.kakao.talk.activity.chat;

public interface RoomSelectionListener {
	boolean isSelectable();
}
