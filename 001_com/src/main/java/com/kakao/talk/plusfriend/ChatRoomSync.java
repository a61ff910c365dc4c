/*
 * Handles a successful chat-room sync reply. It first updates the room it already knows, then
 * parses a fresh room from the same JSON and runs the loader with the manager's missing-room
 * runnable. It finishes by asking the manager to sync messages for that room's members.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import java.util.List;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatRoomSync extends MainApiHandler {
    final ChatRoom chatRoom;
    final MessageSyncManager owner;

    ChatRoomSync(MessageSyncManager owner, Handler handler, ChatRoom chatRoom) {
        super(handler);
        this.owner = owner;
        this.chatRoom = chatRoom;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        Runnable runnable;
        ReadableObject jsonObject = (ReadableObject) parser;
        // The runnable is built from the room passed in at construction, before the reply is
        // parsed, and then goes to execute below.
        runnable = MessageSyncManager.createMissingRoomRunnable(this.owner, this.chatRoom);
        if (this.chatRoom != null) {
            this.owner.updatePreviousDayAndPrimaryProfile(jsonObject, this.chatRoom);
        }
        ChatReplyParser chatRoomLoader = new ChatReplyParser(jsonObject, (byte) 0);
        // This local room is parsed from the response and hides the field; the member sync below
        // uses it, not the room given to the constructor.
        ChatRoom chatRoom = chatRoomLoader.loadChatRoomV2();
        chatRoomLoader.execute(runnable);
        List toList = chatRoom.getMemberList().toList();
        // An empty member list skips the member sync entirely.
        if (toList.size() > 0) {
            this.owner.syncMessagesByIds(chatRoom.getChatId(), toList);
        }
        return true;
    }
}
