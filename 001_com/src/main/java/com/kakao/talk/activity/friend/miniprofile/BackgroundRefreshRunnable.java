/*
 * Calls markReady on the owning BackgroundFragment, so a posted run repeats any stored friend's
 * background load.
 */
package com.kakao.talk.activity.friend.miniprofile;

final class BackgroundRefreshRunnable implements Runnable {
    final BackgroundFragment owner;

    BackgroundRefreshRunnable(BackgroundFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.markReady();
    }
}
