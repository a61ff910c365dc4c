/*
 * Sends the typed reply as a text message to the handler's current chat room, or closes the screen
 * when nothing was typed. A ReplyHandler built on the message handler is attached to the send
 * task.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.resend.SendTaskBuilder;
import com.kakao.talk.util.NotificationHelper;
import org.apache.commons.lang3.StringUtils;

final class ReplySendClickListener implements View.OnClickListener {
	final ReplyMessageHandler messageHandler;
	final Activity curActivity;

	ReplySendClickListener(final ReplyMessageHandler messageHandler, final Activity curActivity) {
		this.messageHandler = messageHandler;
		this.curActivity = curActivity;
	}

	@Override
	public final void onClick(View view) {
		// An empty field makes the send button act as close.
		if (StringUtils.isEmpty(messageHandler.replyEditText.getText().toString())) {
			curActivity.finish();
		} else {
			final ReplyHandler handler = new ReplyHandler(messageHandler);
			final ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(messageHandler.chatRoomId);

			// If the room is not loaded, a toast is shown and the typed text stays in the field.
			if (chatRoom == null) {
				NotificationHelper.showToast(R.string.error_message, 0);
				return;
			}

			try {
				new SendTaskBuilder(chatRoom, MessageType.Text)
						.setHandler(handler)
						.setText(messageHandler.replyEditText.getEditableText().toString())
						.build()
						.send();
				// Reached only when building and sending did not throw, so a failed send leaves
				// the draft in place for another try.
				messageHandler.replyEditText.setText("");
			} catch (Exception e) {
				NotificationHelper.showToast(R.string.error_reply_message, 0);
			}
		}
	}
}
