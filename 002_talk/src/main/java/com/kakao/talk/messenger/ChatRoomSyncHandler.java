/*
 * Response callback that lets the base class handle each message first, then has the presenter
 * sync its unread count.
 */
package com.kakao.talk.messenger;

import android.os.Message;

import com.kakao.talk.image.ResponseCallback;

final class ChatRoomSyncHandler extends ResponseCallback {
    private ChatRoomPresenter parent;

    ChatRoomSyncHandler(ChatRoomPresenter parent) {
        this.parent = parent;
    }

    @Override
    public final void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        parent.syncUnreadCount();
    }
}
