/*
 * Runnable that passes friend to FriendManager.addFriendAsync with a plain ApiResponseHandler
 * built with true, so no list-specific work follows the response.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;

final class FriendRemoveRunnable implements Runnable {
    final Friend friend;

    final FriendsListActivity activity;

    FriendRemoveRunnable(final FriendsListActivity activity, final Friend friend) {
        super();
        this.activity = activity;
        this.friend = friend;
    }

    public final void run() {
        FriendManager.getInstance().addFriendAsync(new ApiResponseHandler(true), this.friend);
    }
}
