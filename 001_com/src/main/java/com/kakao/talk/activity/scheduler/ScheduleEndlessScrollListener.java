/*
 * Pull-to-load paging for the schedule list. showLoading asks for newer items starting from the
 * first item's name. hideLoading asks for older items starting from the last item's name. When the
 * activity's canLoadNewer or canLoadOlder flag is false, the spinner is stopped instead.
 */
package com.kakao.talk.activity.scheduler;

import android.widget.ExpandableListView;

final class ScheduleEndlessScrollListener implements PullLoadingLayout<ExpandableListView> {
    final ScheduleListActivity activity;

    ScheduleEndlessScrollListener(final ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override // com.kakao.talk.activity.scheduler.PullLoadingLayout
    public final void hideLoading() {
        // If the list is null or empty, no request is made, and finishLoading isn't called on this
        // path.
        if (this.activity.canLoadOlder) {
            if (this.activity.scheduleItems != null && this.activity.scheduleItems.size() != 0) {
                // The anchor is the last item: with 20 items, get(19).name is sent with false,
                // meaning older.
                this.activity.requestSchedulesFrom(((ScheduleItem) this.activity.scheduleItems.get(-1 + this.activity.scheduleItems.size())).name, false);
            }
        }
        else {
            this.activity.listView.finishLoading();
        }
    }

    @Override // com.kakao.talk.activity.scheduler.PullLoadingLayout
    public final void showLoading() {
        // The anchor is the first item, get(0), sent with true, meaning newer.
        if (this.activity.canLoadNewer) {
            if (this.activity.scheduleItems != null && this.activity.scheduleItems.size() != 0) {
                this.activity.requestSchedulesFrom(((ScheduleItem) this.activity.scheduleItems.get(0)).name, true);
            }
        }
        else {
            // Nothing newer can be loaded, so the pull indicator is closed right away.
            this.activity.listView.finishLoading();
        }
    }
}
