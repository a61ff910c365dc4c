package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

/**
 * Background task that writes one friend's favorite flag through FriendManager. Returns true on
 * success, or false after logging the exception.
 */
final class FriendFlagTask extends HeavyTask {
    final FriendController controller;
    final long id;
    final boolean favorite;

    FriendFlagTask(FriendController controller, long id, boolean favorite) {
        this.controller = controller;
        this.id = id;
        this.favorite = favorite;
    }

    @Override
    public final Object call() {
        return setHiddenInternal();
    }

    private Boolean setHiddenInternal() {
        try {
            FriendManager.updateFavorite(id, favorite);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
