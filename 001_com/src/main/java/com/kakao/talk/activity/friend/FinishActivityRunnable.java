package com.kakao.talk.activity.friend;

/**
 * Result callback of the save task: reloadFriend runs before the activity finishes.
 */
final class FinishActivityRunnable implements Runnable {
    final SaveNameCallback handler;

    FinishActivityRunnable(final SaveNameCallback handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        FriendEditNameActivity.reloadFriend(this.handler.activity);
        this.handler.activity.finish();
    }
}
