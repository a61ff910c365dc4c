/*
 * Finishes a room deletion in memory after DeleteChatRoomsTask has run. When the shared flag shows
 * the transaction committed, it clears each room from the read tracker, log cache, room map, file
 * cache and background store, and announces it. It then re-sorts once, broadcasts the unread count
 * and runs the caller's callback.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.util.FileCache;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class DeleteChatRoomsCallback implements Runnable {
    final ChatRoomManager manager;
    final AtomicBoolean success;
    final List roomIds;
    final Runnable callback;


    DeleteChatRoomsCallback(ChatRoomManager manager, AtomicBoolean success, List roomIds, Runnable callback) {
        this.manager = manager;
        this.success = success;
        this.roomIds = roomIds;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // On failure nothing is removed and the callback is not run, so the caller gets no signal
        // at all.
        if (success.get()) {
            Iterator i = roomIds.iterator();

            while (i.hasNext()) {
                Long chatId = (Long) i.next();
                MessageReadTracker.getInstance().removeRoom(chatId);
                ChatLogCache.getInstance().removeRoom(chatId);
                manager.chatRoomsById.remove(chatId);
                // The room's files live in a file-cache directory named after its chat id.
                FileCache.clearDirectory(String.valueOf(chatId));
                ChatRoomBackground.getInstance().resetBg(chatId);
                AppSettings.getInstance().setDatabaseBackupForced(true);
                // The room list does not change for observers until sortChatRooms runs below,
                // after every room has been removed.
                NotificationCenter.getInstance().notifyObservers("chatRoomListManager_NOTIFICATION_DESTROY_CHATROOM", chatId);
            }

            manager.sortChatRooms();
            HomeBroadcaster.sendUnreadCountResponse();
            if (callback != null) {
                callback.run();
            }
        }

    }
}
