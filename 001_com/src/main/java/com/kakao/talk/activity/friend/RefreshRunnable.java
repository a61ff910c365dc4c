package com.kakao.talk.activity.friend;

/**
 * Runs the reload that DelayedRefreshRunnable scheduled, reaching the activity through it.
 */
final class RefreshRunnable implements Runnable {
    final DelayedRefreshRunnable parent;

    RefreshRunnable(DelayedRefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.updateTitle();
    }
}
