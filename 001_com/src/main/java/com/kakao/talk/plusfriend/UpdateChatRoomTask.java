/*
 * A queued write, added by addUpdateTask, that passes one chat room and its converter to
 * ChatRoomRepository.update; a null room is skipped.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;

  final class UpdateChatRoomTask implements DbWriteTask {
    final ChatRoom chatRoom;
    final ChatRoomConverter option;
    final ChatReplyParser owner;

    UpdateChatRoomTask(ChatReplyParser owner, ChatRoom chatRoom, ChatRoomConverter option) {
        this.owner = owner;
        this.chatRoom = chatRoom;
        this.option = option;
    }

    @Override
    public final void write() {
        if (chatRoom != null)
            ChatRoomRepository.update(chatRoom, option);
    }
}
