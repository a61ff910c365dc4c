/*
 * Background task that deletes a set of friend rows through FriendManager.removeFriends.
 * FriendController.saveFriendIds submits it after dropping the same ids from memory. It returns
 * true, or false after logging the exception.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

import java.util.Set;

final class DeleteFriendIdsTask extends HeavyTask {
    final FriendController controller;
    /**
     * Untyped set; FriendController passes a Set of Long ids.
     */
    final Set friendIds;

    DeleteFriendIdsTask(FriendController controller, Set friendIds) {
        this.controller = controller;
        this.friendIds = friendIds;
    }

    @Override
    public final Object call() {
        return deleteFriendsInternal();
    }

    private Boolean deleteFriendsInternal() {
        try {
            FriendManager.removeFriends(friendIds);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
