/*
 * Pending task that closes one chat room through ChatRoom.close when it runs; a null room makes
 * execute do nothing.
 */
package com.kakao.talk.loco;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.messenger.PendingTask;

final class ChatRoomCloser implements PendingTask {
    private ChatRoom chatRoom;
    private LocoManager owner;

    ChatRoomCloser(final LocoManager owner, final ChatRoom chatRoom) {
        this.owner = owner;
        this.chatRoom = chatRoom;
    }

    @Override
    public final void execute() {
        if (this.chatRoom != null) {
            ChatRoom.close(this.chatRoom);
        }
    }
}
