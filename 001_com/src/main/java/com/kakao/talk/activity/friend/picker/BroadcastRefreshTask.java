/*
 * Runnable that returns the broadcast picker to home through finishToHome.
 */
package com.kakao.talk.activity.friend.picker;

final class BroadcastRefreshTask implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;

    BroadcastRefreshTask(final BaseBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finishToHome();
    }
}
