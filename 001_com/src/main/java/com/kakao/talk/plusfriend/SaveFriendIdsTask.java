/*
 * Background task that passes a set of friend ids to FriendManager.refreshFriends.
 * FriendController.deleteFriends submits it after removing those ids from memory. It returns true,
 * or false after logging the exception.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

import java.util.Set;

final class SaveFriendIdsTask extends HeavyTask {
    final FriendController controller;
    final Set friendIds;

    SaveFriendIdsTask(FriendController controller, Set set) {
        this.controller = controller;
        friendIds = set;
    }

    @Override
    public final Object call() {
        return saveFriendIdsInternal();
    }

    private Boolean saveFriendIdsInternal() {
        try {
            FriendManager.refreshFriends(friendIds);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
