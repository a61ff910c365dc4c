/*
 * A queued write that saves one chat room through ChatRoomRepository with the converter its
 * builder produced; a null room is skipped.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;

  final class SaveChatRoomTask implements DbWriteTask {
    final ChatRoom chatRoom;
    final ChatRoomConverter option;
    final ChatReplyParser owner;

    SaveChatRoomTask(ChatReplyParser owner, ChatRoom chatRoom, ChatRoomConverter option) {
        this.owner = owner;
        this.chatRoom = chatRoom;
        this.option = option;
    }

    @Override
    public final void write() {
        if (chatRoom != null)
            ChatRoomRepository.save(chatRoom, option);
    }
}
