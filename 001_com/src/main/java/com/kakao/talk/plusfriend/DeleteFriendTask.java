package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

/**
 * Background task that writes one friend's hidden flag through FriendManager; the row stays.
 * Returns true on success, or false after logging the exception.
 */
final class DeleteFriendTask extends HeavyTask {
    final FriendController controller;
    final long id;
    final boolean hidden;

    DeleteFriendTask(FriendController controller, long id, boolean hidden) {
        this.controller = controller;
        this.id = id;
        this.hidden = hidden;
    }

    @Override
    public final Object call() {
        return removeFriend();
    }

    private Boolean removeFriend() {
        try {
            FriendManager.setHidden(id, hidden);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
