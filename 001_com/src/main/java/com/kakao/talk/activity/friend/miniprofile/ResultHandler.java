/*
 * API handler that continues a ChatRoomLoader sequence. In dismissProgress it calls loadBefore on
 * the same loader with the stored handler and friend id. ChatRoomMiniProfileFragment supplies a
 * DialogBackHandler as that handler.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.api.ApiResult;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.plusfriend.ChatRoomLoader;

final class ResultHandler extends MainApiHandler<ApiResult> {
    final ChatRoomLoader request;
    final Handler handler;
    final long friendId;
    final ChatRoomMiniProfileFragment fragment;

    ResultHandler(ChatRoomMiniProfileFragment owner, ChatRoomLoader request, Handler handler, long friendId) {
        super();
        fragment = owner;
        this.request = request;
        this.handler = handler;
        this.friendId = friendId;
    }

    @Override
    protected final void dismissProgress(Message message) {
        request.loadBefore(handler, friendId);
    }
}
