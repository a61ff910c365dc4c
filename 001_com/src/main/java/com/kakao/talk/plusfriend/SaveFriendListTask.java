/*
 * Background task that runs FriendController.replaceFriends with a null removal list on the queue
 * thread. This writes the listed friends to memory and storage. updateFriends submits it with the
 * friends needing an update, and it returns false after logging any exception.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;

import java.util.List;

final class SaveFriendListTask extends HeavyTask {
    final FriendController controller;
    final List friends;

    SaveFriendListTask(FriendController controller, List friends) {
        this.controller = controller;
        this.friends = friends;
    }

    @Override
    public final Object call() {
        return saveFriendListInternal();
    }

    private Boolean saveFriendListInternal() {
        try {
            controller.replaceFriends(friends, null);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }
}
