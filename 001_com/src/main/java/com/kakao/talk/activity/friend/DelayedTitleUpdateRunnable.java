package com.kakao.talk.activity.friend;

/**
 * Schedules a title update on the activity's handler 200 ms later.
 */
final class DelayedTitleUpdateRunnable implements Runnable {
    final FriendsListActivity activity;

    DelayedTitleUpdateRunnable(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(new TitleUpdateRunnable(this), 200);
    }
}
