/*
 * Action handed to the add-friend dialog: asks MessageSyncManager to sync the single leaver id for
 * the owning item's chat, and logs and swallows any exception.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.plusfriend.MessageSyncManager;

final class FriendAddTask implements Runnable {

    final FriendAddClickListener parent;

    FriendAddTask(FriendAddClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        try {
            new MessageSyncManager(null).syncByIds(null,
                    parent.owner.chatId,
                    new long[]{parent.friendId});
        } catch (Exception e) {
            Logger.d(e);
        }
    }

}
