/*
 * Click handler that opens ScheduleRegisterActivity from the list activity and waits for a result.
 * It passes mode 100 plus the activity's scheduleId and scheduleIds.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.view.View;

final class AddScheduleClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;

  AddScheduleClickListener(final ScheduleListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = new Intent(adapter.scheduleActivity, ScheduleRegisterActivity.class);
    intent.putExtra(ScheduleRegisterActivity.modeExtra, 100);
    intent.putExtra(ScheduleListActivity.scheduleIdExtra, adapter.scheduleActivity.scheduleId);
    intent.putExtra(ScheduleListActivity.idListExtra, adapter.scheduleActivity.scheduleIds);

    // Request code 100 equals the mode extra set above, while EditScheduleClickListener uses 102
    // for both.
    adapter.scheduleActivity.startActivityForResult(intent, 100);
  }
}
