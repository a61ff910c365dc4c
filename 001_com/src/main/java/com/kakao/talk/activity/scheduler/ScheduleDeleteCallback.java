/*
 * Handles the server reply to a schedule delete. On success it applies the reply to the list with
 * applyResponse, passing false, and refreshes the adapter. The base handler's onResponse hook
 * shows a success dialog that the user can't cancel; its OK button (DeleteConfirmListener) closes
 * the screen.
 */
package com.kakao.talk.activity.scheduler;

import android.app.AlertDialog;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ScheduleDeleteCallback extends ApiResponseHandler {
    final ScheduleListActivity activity;

    ScheduleDeleteCallback(final ScheduleListActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean onSuccess(final com.kakao.talk.net.ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        // The false flag is what separates this from ScheduleRemoveCallback, which passes true.
        ScheduleListActivity.applyResponse(this.activity, readableObject, false);
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final void onResponse(final ReadableObject readableObject) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        // setCancelable(false) blocks back-press dismissal, so the only way out is OK, which
        // finishes the activity.
        builder.setMessage(R.string.message_for_success).setPositiveButton(R.string.Ok, new DeleteConfirmListener(this)).setCancelable(false);
        builder.show();
    }
}
