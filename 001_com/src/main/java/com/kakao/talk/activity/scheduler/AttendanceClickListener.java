/*
 * Click handler that opens AttendanceListActivity. It passes the list activity's scheduleId as the
 * chat room id, the item's name as the attendance URL extra, and scheduleIds as the user ids.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.view.View;

final class AttendanceClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  AttendanceClickListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    // The Intent is built on the activity's activity field, but startActivity is called on
    // scheduleActivity itself.
    adapter.scheduleActivity.startActivity(new Intent(adapter.scheduleActivity.activity, AttendanceListActivity.class)
        .putExtra(AttendanceListActivity.EXTRA_CHAT_ROOM_ID, adapter.scheduleActivity.scheduleId)
        .putExtra(AttendanceListActivity.EXTRA_ATTENDANCE_URL, item.name)
        .putExtra(AttendanceListActivity.EXTRA_USER_IDS, adapter.scheduleActivity.scheduleIds));
  }
}
