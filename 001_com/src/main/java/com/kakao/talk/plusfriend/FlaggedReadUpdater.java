/*
 * Loads the room at logId and its chat log from the reply, runs the loader, then announces the
 * update for the manager's room.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FlaggedReadUpdater extends ApiResponseHandler {
    final long logId;
    final Runnable onDone;
    final MessageSyncManager owner;

    FlaggedReadUpdater(MessageSyncManager owner, Handler handler, long logId) {
        super(handler, true);
        this.owner = owner;
        this.logId = logId;
        // onDone is always null here, so execute receives null.
        this.onDone = null;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ChatReplyParser chatRoomLoader = new ChatReplyParser((ReadableObject) parser, (byte) 0);
        chatRoomLoader.loadChatRoom(this.logId);
        chatRoomLoader.loadChatLog();
        chatRoomLoader.execute(this.onDone);
        // The id announced is taken from the manager's room, not from the parsed reply.
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.chatRoomUpdated, Long.valueOf(this.owner.chatRoom.getChatId()));
        return true;
    }
}
