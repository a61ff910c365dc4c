/*
 * Click handler that opens ScheduleRegisterActivity in mode 102 with request code 102. It copies
 * the selected item's fields into extras, along with the list activity's scheduleId and
 * scheduleIds.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.view.View;

final class EditScheduleClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  EditScheduleClickListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = new Intent(adapter.scheduleActivity.activity, ScheduleRegisterActivity.class);
    intent.putExtra(ScheduleRegisterActivity.modeExtra, 102);
    // item.name is parsed as the long event id; a non-numeric or null name throws
    // NumberFormatException before the activity starts.
    intent.putExtra(ScheduleRegisterActivity.eventIdExtra, Long.parseLong(item.name));
    intent.putExtra(ScheduleRegisterActivity.titleExtra, item.title);
    // A null startTime is sent as 0 rather than left out, so the start-at extra is always present
    // as a long.
    intent.putExtra(ScheduleRegisterActivity.startAtExtra, (item.startTime == null ? 0 : item.startTime.getTime()));
    intent.putExtra(ScheduleRegisterActivity.timeZoneExtra, item.owner);
    intent.putExtra(ScheduleRegisterActivity.memoExtra, item.location);
    intent.putExtra(ScheduleRegisterActivity.placeExtra, item.description);
    // alarmTime is handled the same way: null becomes 0 in the end-at extra.
    intent.putExtra(ScheduleRegisterActivity.endAtExtra, (item.alarmTime == null ? 0 : item.alarmTime.getTime()));
    intent.putExtra(ScheduleRegisterActivity.allDayExtra, item.kind);
    intent.putExtra(ScheduleRegisterActivity.attendeeCountExtra, item.attendance);
    intent.putExtra(ScheduleRegisterActivity.guestCountExtra, item.response);
    intent.putExtra(ScheduleRegisterActivity.typeExtra, item.flags);
    intent.putExtra(ScheduleListActivity.scheduleIdExtra, adapter.scheduleActivity.scheduleId);
    intent.putExtra(ScheduleListActivity.idListExtra, adapter.scheduleActivity.scheduleIds);
    adapter.scheduleActivity.startActivityForResult(intent, 102);
  }
}
