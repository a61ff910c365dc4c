package com.kakao.talk.activity.friend.picker;

/**
 * "Close" on the broadcast result: the picker goes away.
 */
final class CloseBroadcastListener implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;

    CloseBroadcastListener(BaseBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
