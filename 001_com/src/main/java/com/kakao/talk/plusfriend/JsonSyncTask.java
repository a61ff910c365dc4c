package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Loads the default room from a sync reply and then its logs, in the form that matches how the
 * reply was parsed. It then runs the loader with onDone.
 */
final class JsonSyncTask extends ApiResponseHandler {
    final Runnable onDone;
    final MessageSyncManager owner;

    JsonSyncTask(MessageSyncManager owner, Runnable runnable) {
        super(true);
        this.owner = owner;
        this.onDone = runnable;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ChatRoom defaultChatRoom;
        ReadableObject jsonObject = (ReadableObject) parser;
        ChatReplyParser chatRoomLoader = new ChatReplyParser(jsonObject, (byte) 0);
        defaultChatRoom = chatRoomLoader.loadDefaultChatRoom();
        if (jsonObject.getSourceType() == SourceType.JsonBased) {
            // A JSON-based reply is read as many logs for the room that was just loaded, while a
            // map-based reply is read as one log.
            chatRoomLoader.loadChatLogs(defaultChatRoom.getChatId());
        } else if (jsonObject.getSourceType() == SourceType.MapBased) {
            chatRoomLoader.loadChatLog();
        } else {
            // Any other source type throws out of onSuccess before the loader runs, so onDone is
            // not called.
            throw new IllegalStateException("ObjectType is wrong.");
        }
        chatRoomLoader.execute(this.onDone);
        return true;
    }
}
