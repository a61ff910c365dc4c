/*
 * On a successful API response, removes the entry keyed by chatRoomId from FriendRecommendManager
 * and returns true. The response body is never read, and the id is fixed at construction.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatRoomDeleteHandler extends ApiResponseHandler {
    final long chatRoomId;
    final FriendManager owner;

    ChatRoomDeleteHandler(FriendManager friendManager, Handler handler, long chatRoomId) {
        super(handler);
        this.owner = friendManager;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        FriendRecommendManager.getInstance().removeFriend(chatRoomId);
        return true;
    }
}
