/*
 * Handles the server reply to an attendance answer on one schedule item. A reply with code -1001
 * shows an error dialog whose OK button reloads the schedule list. On success it copies the new
 * attendance and response values into the item and refreshes the list. If asked, it then offers to
 * add the event to the calendar.
 */
package com.kakao.talk.activity.scheduler;

import android.app.AlertDialog;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class CalendarEventCallback extends ApiResponseHandler {
    final ScheduleListActivity activity;
    final ScheduleItem item;
    final int position;
    /**
     * When true, a successful reply is followed by the add-to-calendar prompt.
     */
    final boolean showConfirm;

    CalendarEventCallback(final ScheduleListActivity activity, final ScheduleItem item, final int position, final boolean showConfirm) {
        super(true);
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.showConfirm = showConfirm;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean shouldHandleResult(final int n, final com.kakao.talk.net.ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        // Only -1001 is handled here. Returning false keeps the base class from handling it too,
        // and every other code goes to the base handler.
        if (n == -1001) {
            new AlertDialog.Builder(this.activity.activity).setMessage(R.string.schedule_err_421).setPositiveButton(R.string.ok, new RetryClickListener(this)).show();
            return false;
        }
        return super.shouldHandleResult(n, readableObject);
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean onSuccess(final com.kakao.talk.net.ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        // The base onSuccess runs first, but its result is ignored: this method always returns
        // true.
        super.onSuccess((ResponseParser)readableObject);
        this.item.attendance = readableObject.getInt(Constants.ATTENDANCE);
        this.item.response = readableObject.getInt(Constants.RESPONSE);
        // The item's flags are overwritten with the position value passed to the constructor, not
        // with a value read from the reply.
        this.item.flags = this.position;
        this.activity.adapter.notifyDataSetChanged();
        if (this.showConfirm) {
            new AlertDialog.Builder(this.activity.activity).setMessage(R.string.text_for_calendar).setTitle(R.string.text_for_add_to_calendar).setPositiveButton(R.string.ok, new CalendarEditClickListener(this)).setNegativeButton(R.string.No, new CancelClickListener(this)).show();
        }
        return true;
    }
}
