/*
 * Callback for the deletion of deactivated friends found by FriendManager.syncFriends, bound to
 * the TaskQueue thread's looper. On success it deletes the ids from the database, updates the chat
 * room members and then posts EVENT_FRIENDS_DELETED with the ids, in that order.
 */
package com.kakao.talk.appmanager;

import android.os.Looper;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.Set;

final class RemoveFriendsTask extends MainApiHandler {
    final Set ids;
    final FriendManager manager;

    RemoveFriendsTask(FriendManager friendManager, Looper looper, Set set) {
        super(looper);
        this.manager = friendManager;
        this.ids = set;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.manager.deleteFriends(this.ids);
        ChatRoomManager.getInstance().updateMembers(this.ids);
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIENDS_DELETED, this.ids);
        return true;
    }
}
