/*
 * Runnable that sends the user to the main tab and finishes the connect-broadcast picker; the body
 * matches ConnectBroadcastCloseTask.
 */
package com.kakao.talk.activity.friend.picker;

final class ConnectBroadcastCloseDelayTask implements Runnable {
    final ConnectBroadcastFriendsPickerActivity activity;

    ConnectBroadcastCloseDelayTask(final ConnectBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateToMainTab();
        activity.finish();
    }
}
