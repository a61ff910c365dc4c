/*
 * Click handler that passes its captured schedule item to the list activity's respondSchedule,
 * with the arguments 2 and true.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  AcceptClickListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    adapter.scheduleActivity.respondSchedule(item, 2, true);
  }
}
