/*
 * Handles the server's reply to a room rename: on success it stores the new name as the room's
 * NAME attribute through ChatLogManager and syncs it to storage.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatLogManager;

final class ChatRoomNameHandler extends ApiResponseHandler {
    final ChatRoomManager manager;
    final long roomId;
    final String name;

    ChatRoomNameHandler(ChatRoomManager manager, Handler handler, long roomId, String name) {
        super(handler, true);
        this.manager = manager;
        this.roomId = roomId;
        this.name = name;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        // This local ChatLogManager hides the field of the same name for the rest of the method.
        ChatLogManager manager = new ChatLogManager(roomId);
        manager.setAttribute(ProfileField.NAME, name);
        manager.syncAll();
        return true;
    }
}
