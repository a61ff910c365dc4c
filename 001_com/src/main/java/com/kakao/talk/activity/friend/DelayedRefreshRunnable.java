package com.kakao.talk.activity.friend;

/**
 * Schedules a full list reload on the activity's handler 200 ms later.
 */
final class DelayedRefreshRunnable implements Runnable {
    final FriendsListActivity activity;

    DelayedRefreshRunnable(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(new RefreshRunnable(this), 200);
    }
}
