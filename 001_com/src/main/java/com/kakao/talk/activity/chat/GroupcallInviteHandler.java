/*
 * Opens the group call friend picker for the current chat room when its notification arrives.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.vox.manager.GroupcallAddFriendsFragmentActivity;

final class GroupcallInviteHandler extends NotificationHandlerBase {
	final ChatRoomActivity activity;

	GroupcallInviteHandler(ChatRoomActivity chatRoomActivity) {
		activity = chatRoomActivity;
	}

	@Override
	public final void onMessage(Message message) {
		Intent intent = new Intent(activity, GroupcallAddFriendsFragmentActivity.class);
		// The room id comes from the activity's chat room manager, not from the message.
		intent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, activity.chatRoomManager.getChatRoomId());
		// The picker's result comes back to the activity's onActivityResult under request code
		// 114.
		activity.startActivityForResult(intent, 114);
	}
}
