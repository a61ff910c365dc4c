/*
 * Response handler for a single friend deletion. On success it returns the result of
 * FriendManager.removeFriend, which is always true, after that method has saved the id and queued
 * RemoveFriendsRunnable.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RemoveFriendTask extends ApiResponseHandler {
    final long id;
    final FriendManager manager;

    RemoveFriendTask(FriendManager friendManager, Handler handler, long id) {
        super(handler);
        this.manager = friendManager;
        this.id = id;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        return this.manager.removeFriend(this.id);
    }
}
