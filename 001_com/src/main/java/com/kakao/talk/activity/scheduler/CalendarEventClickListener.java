/*
 * Click handler that opens the calendar event editor through an ACTION_EDIT intent with the event
 * MIME type. The event is prefilled from the item's title, description, location and start time.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.View;

final class CalendarEventClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  CalendarEventClickListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = new Intent(Intent.ACTION_EDIT);
    intent.setType("vnd.android.cursor.item/event");

    intent.putExtra(Events.TITLE, item.title);
    intent.putExtra(Events.DESCRIPTION, item.description);
    intent.putExtra(Events.EVENT_LOCATION, item.location);
    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, item.startTime.getTime());
    // The end time is always one hour after the start: 60 * 60 * 1000 = 3,600,000 ms, so a 9:00
    // start gives 10:00. startTime must be non-null, or getTime throws.
    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 60 * 60 * 1000 + item.startTime.getTime());

    adapter.scheduleActivity.startActivity(intent);
  }
}
