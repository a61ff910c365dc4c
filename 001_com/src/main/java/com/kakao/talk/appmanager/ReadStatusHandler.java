/*
 * Handles the reply to ChatRoomManager.syncReadStatus on the remote queue's thread. For each room
 * in the response it decides whether new messages need fetching. Only rooms with unread messages
 * get one, and only if they are not plus chats, not currently on screen, and not already at the
 * last log id the read tracker knows. It then lets ChatReplyParser process the rooms and passes
 * the JSON to the optional listener.
 */
package com.kakao.talk.appmanager;

import android.os.Looper;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.loco.Priority;

import java.util.List;

final class ReadStatusHandler extends MainApiHandler {
    final ChatRoomManager manager;
    final Refreshable listener;

    ReadStatusHandler(ChatRoomManager manager, Looper looper, Refreshable listener) {
        // The looper decides the thread on which the response callbacks run.
        super(looper);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject jsonObject = (ReadableObject) parser;
        ChatReplyParser loader = new ChatReplyParser(jsonObject);

        List<ChatRoom> chatRoomList = loader.loadChatRooms();

        for (ChatRoom chatRoom : chatRoomList) {
            if (chatRoom.isPlusChat()) {
                continue;
            }

            // A room on screen is skipped; presumably its visible chat screen keeps its own
            // messages current.
            if (ActivityNavigator.getInstance().isChatRoomVisible(chatRoom.getChatId())) {
                continue;
            }

            long cachedReadId = MessageReadTracker.getInstance().getMaxId(chatRoom.getChatId());
            long newLastLogId = chatRoom.getLastLogId();

            // Skipped only when the tracker knows an id and it equals the room's last log id. For
            // example, cached 120 and last 120 skips, while cached 0 never skips on this rule.
            if (cachedReadId > 0 && newLastLogId == cachedReadId) {
                continue;
            }

            if (chatRoom.getUnreadCount() > 0) {
                // Messages are fetched from the last seen log id, so the sync starts at the first
                // unread message.
                long from = chatRoom.getLastSeenLogId();
                new MessageSyncManager(chatRoom).syncWithOptions(null, from, chatRoom.getChatId(), Priority.Normal, false);
            }
        }

        // Runs after the syncs above have been started, whatever their outcome.
        loader.execute(null);

        if (listener != null) {
            // The listener gets the raw response object, not the parsed rooms.
            listener.onUpdate(jsonObject);
        }
        return true;
    }
}
