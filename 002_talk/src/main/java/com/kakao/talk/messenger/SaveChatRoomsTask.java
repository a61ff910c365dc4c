/*
 * Queued write that saves each room in the list through ChatRoom.save, in list order. A null list
 * is skipped, and any element that is not a ChatRoom makes the cast throw.
 */
package com.kakao.talk.messenger;

import java.util.List;

import com.kakao.talk.db.model.cache.ChatRoom;

final class SaveChatRoomsTask implements PendingTask {

    private List chatRooms;
    private ChatLogRepository repository;

    SaveChatRoomsTask(ChatLogRepository repository, List chatRooms) {
        this.repository = repository;
        this.chatRooms = chatRooms;
    }

    @Override
    public final void execute() {
        if (chatRooms != null) {
            for (Object chatRoom : chatRooms) {
                ChatRoom.save((ChatRoom) chatRoom);
            }
        }
    }
}
