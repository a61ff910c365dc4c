/*
 * Opens the platform calendar editor, prefilled from the schedule item held by the
 * CalendarEventCallback that showed the add-to-calendar prompt. The item's title, description,
 * location and start time become intent extras.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;
import android.content.Intent;

final class CalendarEditClickListener implements DialogInterface.OnClickListener {
    final CalendarEventCallback callback;

    CalendarEditClickListener(final CalendarEventCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        // An ACTION_EDIT intent with the calendar event item MIME type lets a calendar app handle
        // the request.
        final Intent intent = new Intent("android.intent.action.EDIT");
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", this.callback.item.title);
        intent.putExtra("description", this.callback.item.description);
        intent.putExtra("eventLocation", this.callback.item.location);
        intent.putExtra("beginTime", this.callback.item.startTime.getTime());
        // The end time is always one hour after the start: a start of 36000000 ms gives an end of
        // 39600000 ms.
        intent.putExtra("endTime", this.callback.item.startTime.getTime() + 3600000L);
        this.callback.activity.startActivity(intent);
    }
}
