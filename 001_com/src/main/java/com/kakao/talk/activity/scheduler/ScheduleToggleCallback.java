/*
 * Handles replies to paging requests on the schedule list. addMode chooses whether new items are
 * prepended or appended. After the data changes it restores or moves the list position. Every path
 * stops the pull indicator: handleResponse, onSuccess and showErrorMessage each call
 * finishLoading.
 */
package com.kakao.talk.activity.scheduler;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.ExpandableListView;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ScheduleToggleCallback extends ApiResponseHandler {
    final ScheduleListActivity activity;
    /**
     * True means the reply holds items to prepend, false means items to append.
     */
    final boolean addMode;

    ScheduleToggleCallback(final ScheduleListActivity activity, final boolean addMode) {
        super();
        this.activity = activity;
        this.addMode = addMode;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean handleResponse(final ReadableObject readableObject) {
        // The indicator is stopped before delegating, so it closes whatever the outcome turns out
        // to be.
        this.activity.listView.finishLoading();
        return super.handleResponse(readableObject);
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean onSuccess(final com.kakao.talk.net.ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        // The position is read before the data changes, because notifyDataSetChanged shifts the
        // rows.
        final int firstVisiblePosition = ((ExpandableListView) this.activity.listView.getRefreshableView()).getFirstVisiblePosition();
        if (this.addMode) {
            // After the prepend, the list selects the same flat position it showed before. Rows
            // added above therefore push the old content down.
            ScheduleListActivity.prependScheduleItems(this.activity, readableObject);
            this.activity.adapter.notifyDataSetChanged();
            ((ExpandableListView) this.activity.listView.getRefreshableView()).setSelectionFromTop(firstVisiblePosition, 0);
        }
        else {
            // After the append, the list jumps to index size-1: with 30 items that is position 29,
            // counted in flat rows.
            ScheduleListActivity.appendScheduleItems(this.activity, readableObject);
            this.activity.adapter.notifyDataSetChanged();
            ((ExpandableListView) this.activity.listView.getRefreshableView()).setSelectionFromTop(-1 + this.activity.scheduleItems.size(), 0);
        }
        this.activity.listView.finishLoading();
        return true;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final void onResponse(final ReadableObject readableObject) {
        // Base handling runs before the success dialog. The dialog's OK button
        // (ToggleConfirmListener) finishes the screen.
        super.onResponse(readableObject);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        builder.setMessage(R.string.message_for_success).setPositiveButton(R.string.Ok, new ToggleConfirmListener(this)).setCancelable(true);
        builder.show();
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean showErrorMessage(final Message message) {
        // The indicator is stopped even when the request fails, so the pull state doesn't stay
        // stuck.
        this.activity.listView.finishLoading();
        return super.showErrorMessage(message);
    }
}
