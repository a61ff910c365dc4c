/*
 * Response handler for FriendManager.markFriendHidden. On success it clears the friend flag of the
 * friend's id in the database, then queues a FriendListBroadcast through runOnDbThread to post the
 * hidden friends list; the response body is not read.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FriendHideTask extends ApiResponseHandler {
    final Friend friend;
    final FriendManager manager;

    FriendHideTask(FriendManager friendManager, Handler handler, Friend friend) {
        super(handler);
        this.manager = friendManager;
        this.friend = friend;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.manager.friendDb.setFriendFlag(this.friend.getId(), false);
        this.manager.runOnDbThread(new FriendListBroadcast(this));
        return true;
    }
}
