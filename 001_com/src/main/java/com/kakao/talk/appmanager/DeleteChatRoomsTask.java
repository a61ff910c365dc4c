/*
 * Deletes chat rooms from the database on the DB queue in a single transaction. For each id with a
 * loaded room, it removes the room row, its logs and its pending sends, cleans up friend records
 * for its members, and marks the room destroyed. Success is reported both as the return value and
 * through the AtomicBoolean that DeleteChatRoomsCallback reads.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.db.model.FriendManager;
import com.kakao.talk.db.model.cache.ChatMembers;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class DeleteChatRoomsTask extends Task {
    final ChatRoomManager manager;
    final List roomIds;
    final AtomicBoolean success;

    DeleteChatRoomsTask(ChatRoomManager manager, List roomIds, AtomicBoolean success) {
        this.manager = manager;
        this.roomIds = roomIds;
        this.success = success;
    }

    @Override
    public final Boolean call() {
        return deleteChatRooms();
    }

    private Boolean deleteChatRooms() {
        TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
        db.beginTransaction();

        try {
            for (Iterator iterator = roomIds.iterator(); iterator.hasNext(); ) {
                Long chatId = (Long) iterator.next();
                // Ids with no room in the manager's map are skipped silently.
                ChatRoom currentChatRoom = manager.getChatRoom(chatId);

                // The room stays in chatRoomsById here; DeleteChatRoomsCallback removes it after
                // the commit.
                if (currentChatRoom != null) {
                    ChatRoomRepository.deleteById(chatId);
                    ChatLogRepository.deleteByChat(chatId);
                    SendingLogManager.getInstance().removeByChatId(chatId);
                    ChatMembers chatMembers = currentChatRoom.getMemberList();
                    FriendManager.cleanUpFriends(currentChatRoom.getChatId(), chatMembers);
                    currentChatRoom.markDestroyed();
                }
            }

            db.setTransactionSuccessful();
            // The flag is set only after the transaction is marked successful. On any exception it
            // stays false and the whole batch is rolled back.
            success.set(true);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            db.endTransaction();
        }

        return false;
    }
}
