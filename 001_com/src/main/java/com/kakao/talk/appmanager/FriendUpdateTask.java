/*
 * Response handler for FriendManager.addFriendAsync: once the server accepts, it sets the friend
 * flag of the friend's id in the database and calls runOnDbThread with no follow-up task.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FriendUpdateTask extends ApiResponseHandler {
    final Friend friend;
    final FriendManager manager;

    FriendUpdateTask(FriendManager friendManager, Handler handler, Friend friend) {
        super(handler);
        this.manager = friendManager;
        this.friend = friend;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.manager.friendDb.setFriendFlag(this.friend.getId(), true);
        this.manager.runOnDbThread(null);
        return true;
    }
}
