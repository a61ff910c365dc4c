package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * A voice call started, changed or ended: the send and media buttons and the side menu follow the
 * call state, and a call this room holds (an accepted invite) is taken up.
 */
final class CallStatusObserver extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    CallStatusObserver(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.activity.updateSendButton();
        this.activity.updateMediaButton();
        this.activity.updateSlidingMenuState();
        new ChatRoomCallHoldHandler(this.activity).onMessage(message);
    }
}
