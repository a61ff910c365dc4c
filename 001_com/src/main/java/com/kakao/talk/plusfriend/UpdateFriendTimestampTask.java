/*
 * Background task that writes one friend's updated timestamp through
 * FriendManager.updateTimestamp. FriendController.updateFriendTimestamp submits it after setting
 * the in-memory Friend. It returns true, or false after logging the exception.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.FriendManager;

final class UpdateFriendTimestampTask extends HeavyTask {
    final FriendController controller;
    final long id;
    final long updated;

    UpdateFriendTimestampTask(FriendController controller, long id, long updated) {
        this.controller = controller;
        this.id = id;
        this.updated = updated;
    }

    @Override
    public final Object call() {
        return updateFriendInternal();
    }

    private Boolean updateFriendInternal() {
        try {
            FriendManager.updateTimestamp(id, updated);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
