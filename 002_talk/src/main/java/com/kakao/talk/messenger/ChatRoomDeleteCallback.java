/*
 * Response callback for deleting a chat room. On success it removes the room through
 * ChatRoomCache, which also deletes it from the database in the background. It then deletes the
 * resource stored under the room id's decimal string.
 */
package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class ChatRoomDeleteCallback extends ErrorReporter {
    private ChatRoomPresenter parent;
    private long chatRoomId;

    ChatRoomDeleteCallback(ChatRoomPresenter parent, Handler h, long chatRoomId) {
        super(h, (byte) 0);
        this.parent = parent;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final boolean onSuccess(ApiResponse cmd) {
        ChatRoomCache.getInstance().removeRoom(this.chatRoomId);

        ResourceRepository.getInstance();
        String optimisticId = String.valueOf(this.chatRoomId);
        ResourceRepository.deleteResource(optimisticId);

        return true;
    }
}
