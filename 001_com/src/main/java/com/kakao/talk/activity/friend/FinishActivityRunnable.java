package com.kakao.talk.activity.friend;

/**
 * Result callback of the save task: access$1800 runs before the activity finishes.
 */
final class FinishActivityRunnable implements Runnable {
    final SaveNameCallback handler;

    FinishActivityRunnable(final SaveNameCallback handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        FriendEditNameActivity.access$1800(this.handler.activity);
        this.handler.activity.finish();
    }
}
