package com.kakao.talk.activity.friend;

/**
 * Runs the title update that DelayedTitleUpdateRunnable scheduled, reaching the activity through it.
 */
final class TitleUpdateRunnable implements Runnable {
    final DelayedTitleUpdateRunnable parent;

    TitleUpdateRunnable(DelayedTitleUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.updateTitle();
    }
}
