package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

/**
 * Background task that calls FriendManager.updateFriend for one id. Returns true on success, or
 * false after logging the exception.
 */
final class DeleteFriendTask extends HeavyTask {
    final FriendController controller;
    final long id;

    DeleteFriendTask(FriendController controller, long id) {
        this.controller = controller;
        this.id = id;
    }

    @Override
    public final Object call() {
        return removeFriend();
    }

    private Boolean removeFriend() {
        try {
            FriendManager.deleteFriend(id);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
