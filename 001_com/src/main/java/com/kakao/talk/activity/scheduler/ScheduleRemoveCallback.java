/*
 * Handles the server reply to a schedule removal. On success it applies the reply with
 * applyResponse, passing true, and refreshes the adapter. In the onResponse hook it runs the base
 * handling first, then shows a cancelable success dialog. Its OK button (RemoveConfirmListener)
 * closes the screen. The handleResponse and showErrorMessage overrides only delegate.
 */
package com.kakao.talk.activity.scheduler;

import android.app.AlertDialog;
import android.os.Message;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ScheduleRemoveCallback extends ApiResponseHandler {
    final ScheduleListActivity activity;

    ScheduleRemoveCallback(final ScheduleListActivity activity) {
        // Unlike the delete and calendar callbacks, this one uses the no-argument base
        // constructor.
        super();
        this.activity = activity;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean handleResponse(final ReadableObject readableObject) {
        return super.handleResponse(readableObject);
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean onSuccess(final com.kakao.talk.net.ResponseParser responseParser) {
        final ReadableObject readableObject = (ReadableObject)responseParser;
        // The true flag is the one difference from the delete path's applyResponse call.
        ScheduleListActivity.applyResponse(this.activity, readableObject, true);
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final void onResponse(final ReadableObject readableObject) {
        super.onResponse(readableObject);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        // Cancelable, unlike the delete dialog: backing out leaves the screen open, and only OK
        // finishes it.
        builder.setMessage(R.string.message_for_success).setPositiveButton(R.string.Ok, new RemoveConfirmListener(this)).setCancelable(true);
        builder.show();
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean showErrorMessage(final Message message) {
        return super.showErrorMessage(message);
    }
}
