/*
 * Handles a room switch notification: if the activity holds pending chat ids, it opens that chat
 * room in a new task, and in every case it then finishes the current activity.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

final class ChatRoomSwitchHandler extends NotificationHandlerBase {
	final ChatRoomActivity activity;

	ChatRoomSwitchHandler(ChatRoomActivity chatRoomActivity) {
		activity = chatRoomActivity;
	}

	@Override
	public final void onMessage(Message message) {
		// Without pending ids nothing is started, but the activity still finishes below.
		if (activity.pendingChatIds != null) {
			try {
				Intent intent = IntentFactory.createChatRoomIntent(activity, activity.pendingChatIds);
				intent.putExtra(Constants.EXTRA_NEW_TASK, true);
				activity.startActivity(intent);
			} catch (Exception e) {
				// Failing to build or start the intent is logged and shown with the default dialog
				// instead of propagating.
				Logger.e(e);
				DialogHelper.showDefaultMessageDialog();
			}
			// Cleared even after a failure, so a later message does not retry the same ids.
			activity.pendingChatIds = null;
		}
		activity.activity.finish();
	}
}
