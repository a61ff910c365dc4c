/*
 * Reads every chat room from the repository into ChatRoomManager's map, re-sorts the list and then
 * runs the optional listener. Its Future is what ChatRoomManager.awaitLoad waits on.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;

import java.util.Collection;

final class LoadChatRoomsTask extends Task {
    final ChatRoomManager manager;
    final Runnable listener;

    LoadChatRoomsTask(ChatRoomManager manager, Runnable listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Boolean call() {
        return loadChatRooms();
    }

    private Boolean loadChatRooms() {
        try {
            Collection<ChatRoom> chatRooms = ChatRoomRepository.getAll();
            for (ChatRoom chatRoom : chatRooms) {
                // Rooms already in the map with the same id are replaced, and rooms not returned
                // by the repository are kept.
                manager.chatRoomsById.put(chatRoom.getChatId(), chatRoom);
            }
            manager.sortChatRooms();

            // The listener runs on the DB-queue thread, after the sort has fired the list-updated
            // event.
            if (listener != null) {
                listener.run();
            }

            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
