/*
 * Runnable that sends the user to the main tab and finishes the connect-broadcast picker; the body
 * matches ConnectBroadcastCloseDelayTask.
 */
package com.kakao.talk.activity.friend.picker;

final class ConnectBroadcastCloseTask implements Runnable {
    final ConnectBroadcastFriendsPickerActivity activity;

    ConnectBroadcastCloseTask(final ConnectBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateToMainTab();
        activity.finish();
    }
}
