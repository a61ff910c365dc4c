package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.ChatRoomLoader;

/**
 * The adapter posts this room's id when it binds the first row: the top of the list is shown, so
 * the logs before the oldest loaded one are requested.
 */
final class ReadStateObserver extends NotificationHandlerBase {
    final ChatRoomFragment fragment;

    ReadStateObserver(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(Message message) {
        ChatRoomLoader loader = this.fragment.getChatRoom();
        if (loader == null || !(message.obj instanceof Long) || (Long) message.obj != loader.getChatRoomId()) {
            return;
        }
        if (this.fragment.isScrollTop()) {
            loader.loadMore();
        }
    }
}
