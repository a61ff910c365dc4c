/*
 * Response handler for one unblock request, built per friend. friendId is fixed at construction
 * and passed with the activity to the static removeBlockedFriend, and onResult returns true after
 * that call.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Delivers the result through the given Handler. On success, passes friendId to removeBlockedFriend.
 */
final class UnblockCallback extends ApiResponseHandler {
    final long friendId;

    final BlockedFriendsListActivity activity;

    UnblockCallback(BlockedFriendsListActivity activity, final Handler handler, final long friendId) {
        super(handler);
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public final boolean onResult(final ResponseParser responseParser) {
        BlockedFriendsListActivity.removeBlockedFriend(activity, this.friendId);
        return true;
    }
}
