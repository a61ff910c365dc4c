/*
 * Loads the room at logId from the reply, runs the loader with onDone, which is always null, and
 * announces the update for the manager's room. Unlike FlaggedReadUpdater, it does not load a chat
 * log.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ReadStateUpdater extends ApiResponseHandler {
    final long logId;
    final Runnable onDone;
    final MessageSyncManager owner;

    ReadStateUpdater(MessageSyncManager owner, Handler handler, long logId) {
        super(handler, true);
        this.owner = owner;
        this.logId = logId;
        this.onDone = null;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ChatReplyParser loader = new ChatReplyParser((ReadableObject) parser, (byte) 0);
        loader.loadChatRoom(logId);
        loader.execute(onDone);
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.chatRoomUpdated, Long.valueOf(owner.chatRoom.getChatId()));
        return true;
    }
}
