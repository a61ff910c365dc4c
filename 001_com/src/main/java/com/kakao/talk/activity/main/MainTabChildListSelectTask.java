/*
 * Runnable that makes the owning list activity's tab the stored main tab; when the stored tab
 * differs, friendsEventKey observers get the tab type first, and then the database is updated.
 */
package com.kakao.talk.activity.main;

import com.kakao.skeleton.util.NotificationCenter;

final class MainTabChildListSelectTask implements Runnable {
    final MainTabChildListActivity activity;

    MainTabChildListSelectTask(MainTabChildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // When the tab is already stored, nothing happens, so selecting the same tab again sends
        // no notification.
        if (this.activity.database.getMainTab() != this.activity.getTabType()) {
            NotificationCenter.getInstance().notifyObservers(MainTabActivity.friendsEventKey, this.activity.getTabType());
            this.activity.database.setMainTab(this.activity.getTabType());
        }
    }
}
