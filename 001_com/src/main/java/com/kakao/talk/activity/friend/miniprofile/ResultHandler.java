package com.kakao.talk.activity.friend.miniprofile;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.api.ApiResult;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.plusfriend.ChatRoomLoader;

/**
 * Second stage of the gift-result flow: when progress is dismissed, it starts loadBefore with the
 * saved handler and id.
 */
final class ResultHandler extends MainApiHandler<ApiResult> {
    final ChatRoomLoader request;
    final Handler handler;
    final long friendId;
    final ChatRoomMiniProfileFragment fragment;

    ResultHandler(ChatRoomMiniProfileFragment owner, ChatRoomLoader chatroomloader, Handler handler1, long l) {
        super();
        fragment = owner;
        request = chatroomloader;
        handler = handler1;
        friendId = l;
    }

    @Override
    protected final void dismissProgress(Message message) {
        // The handler here is a DialogBackHandler, whose success opens the chat.
        request.loadBefore(handler, friendId);
    }
}
