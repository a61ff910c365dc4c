/*
 * Background task that inserts one friend row through FriendManager.insertFriend.
 * FriendController.saveFriend submits it after putting the friend in memory. It returns true, or
 * false after logging the exception.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendManager;

final class SaveFriendTask extends HeavyTask {
    final FriendController controller;
    final Friend friend;

    SaveFriendTask(FriendController controller, Friend friend) {
        this.controller = controller;
        this.friend = friend;
    }

    @Override
    public final Object call() {
        return saveFriendInternal();
    }

    private Boolean saveFriendInternal() {
        try {
            FriendManager.insertFriend(friend);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
