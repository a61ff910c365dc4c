/*
 * Loads the friends at startup on the db queue: purgeOldFriends runs before loadFriends fills the
 * store, and the Boolean result becomes the value of FriendManager.initTask, which awaitInit waits
 * for but does not read.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;

final class InitFriendsTask extends HeavyTask {
    final FriendManager manager;

    InitFriendsTask(FriendManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        Boolean result;
        try {
            this.manager.friendDb.purgeOldFriends();
            this.manager.loadFriends();
            result = true;
        } catch (Exception e) {
            Logger.error(e);
            result = false;
        }
        return result;
    }
}
