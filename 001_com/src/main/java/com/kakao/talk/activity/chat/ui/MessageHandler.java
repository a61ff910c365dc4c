/*
 * Message handler that returns true from processMessage for every message without looking at it.
 * When a message finishes, it calls uploadNextImage on the shared ChatRoomMediaHandler. Any
 * exception from that call is caught and shown as a toast rather than thrown to the caller.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

final class MessageHandler extends BaseMessageHandler {
    final ChatRoomMediaHandler chatRoom;

    MessageHandler(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final boolean processMessage(Message msg) {
        return true;
    }

    @Override
    protected final void onFinished(Message msg) {
        try {
            this.chatRoom.uploadNextImage();
        } catch (Exception e) {
            NotificationHelper.showToast(R.string.dialog_helper_show_long_toast, 0);
        }
    }
}
