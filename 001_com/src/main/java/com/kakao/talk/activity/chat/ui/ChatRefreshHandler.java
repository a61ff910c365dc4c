/*
 * When a main API call completes, the dismissProgress hook reloads earlier messages of the owner's
 * current room through loadBefore. The results go to the Handler given at construction.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

final class ChatRefreshHandler extends MainApiHandler<ReadableObject> {
    final Handler handler;
    final ChatRoomMediaHandler owner;

    ChatRefreshHandler(ChatRoomMediaHandler chatRoomMediaHandler, Handler handler) {
        this.owner = chatRoomMediaHandler;
        this.handler = handler;
    }

    @Override
    protected final void dismissProgress(Message completeMessage) {
        this.owner.getChatRoomManager().loadBefore(this.handler, this.owner.getChatRoomManager().getChatRoomId());
    }
}
