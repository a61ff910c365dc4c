/*
 * Handles the result of sending a text for the presenter's current room. On a response, the text
 * is saved under the room's chat id and the id carried in msg.obj, and the activity is told the
 * message was sent. On an error, status 404 shows the missing-image alert and any other status
 * shows the send-failure alert.
 */
package com.kakao.talk.messenger;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.image.ResponseHandler;

final class ChatRoomMessageHandler extends ResponseHandler {
    private ChatRoomPresenter parent;
    private ResourceRepository sender;
    private String message;

    ChatRoomMessageHandler(ChatRoomPresenter parent, ResourceRepository sender, String message) {
        super(true);
        this.parent = parent;
        this.sender = sender;
        this.message = message;
    }

    @Override
    public final boolean onResponse(final Message msg) {
        String optimisticId = (String) msg.obj;
        // The next line casts the presenter's context to ChatRoomActivity, so this handler
        // requires that activity.
        ResourceRepository.saveText(this.message, String.valueOf(parent.chatRoom.getChatId()), optimisticId);
        ((ChatRoomActivity) parent.context).onMessageSent(optimisticId);
        return true;
    }

    @Override
    public final boolean onError(Message msg) {
        if (getHttpStatus() == 404) {
            NotificationHelper.showAlert(R.string.error_message_for_not_exist_image);
        } else {
            NotificationHelper.showAlert(R.string.error_message_for_sending_message);
        }
        return true;
    }
}
