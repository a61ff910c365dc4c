/*
 * Heavy task that repairs a room's unread state: once the locally tracked newest log id has
 * reached the room's last log id, the room is marked read up to that id with no unread messages.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.appmanager.MessageReadTracker;

final class ChatRoomCorrectionTask extends HeavyTask<Object> {

    final ChatRoomLoader loader;

    ChatRoomCorrectionTask(ChatRoomLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call() {
        long lastLogIdOfChatRoom = loader.chatRoom.getLastLogId();
        long lastLogIdOfSaved = MessageReadTracker.getInstance().getMaxId(loader.chatRoom.getChatId());
        Logger.info("correct message count. lastLogIdOfChatRoom:%d, lastLogIdOfSaved:%d", lastLogIdOfChatRoom, lastLogIdOfSaved);

        // Example: a room last log of 500 with a tracked max of 520 marks read up to 520; a
        // tracked max of 480 changes nothing.
        if (lastLogIdOfSaved >= lastLogIdOfChatRoom) {
            ChatLogManager chatLogManager = new ChatLogManager(loader.chatRoom.getChatId());
            chatLogManager.markAsRead(lastLogIdOfSaved);
            chatLogManager.setUnreadCount(0);
            chatLogManager.syncAll();
        }
        return true;
    }

}
