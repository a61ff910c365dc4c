/*
 * MainApiHandler whose dismissProgress hook calls ChatRoomLoader.loadBefore with the stored
 * handler and id, so the next load is requested when the API call's progress is dismissed rather
 * than from a success callback.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.plusfriend.ChatRoomLoader;

final class TimedLoadHandler extends MainApiHandler<ReadableObject> {
    final Handler handler;
    final long id;
    final ChatRoomLoader loader;
    final FriendMiniProfileFragment fragment;

    TimedLoadHandler(FriendMiniProfileFragment fragment, ChatRoomLoader chatRoomLoader, Handler handler, long id) {
        this.fragment = fragment;
        this.loader = chatRoomLoader;
        this.handler = handler;
        this.id = id;
    }

    @Override
    protected final void dismissProgress(Message message) {
        this.loader.loadBefore(this.handler, this.id);
    }
}
