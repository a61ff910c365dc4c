/*
 * Queued write that saves one chat room through ChatRoom.save when the repository runs its pending
 * tasks; a null room is skipped.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.db.model.cache.ChatRoom;

final class SaveChatRoomTask implements PendingTask {

    private ChatRoom chatRoom;
    private ChatLogRepository repository;

    SaveChatRoomTask(ChatLogRepository repository, ChatRoom chatRoom) {
        this.repository = repository;
        this.chatRoom = chatRoom;
    }

    @Override
    public final void execute() {
        if (chatRoom != null) {
            ChatRoom.save(chatRoom);
        }
    }
}
