/*
 * Relays send-request callbacks to a BroadcastProgressDialog. A success returns it to the loading
 * view, progress messages move its bar, and both the response and the end of handling dismiss it.
 * A message with what equal to 100 instead shows the loading view and, 200 ms later, the
 * sent-message dialog through BroadcastDelayedDialogTask.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class BroadcastProgressHandler extends ApiResponseHandler {
    final BaseBroadcastFriendsPickerActivity activity;
    final BroadcastProgressDialog progressDialog;

    BroadcastProgressHandler(final BaseBroadcastFriendsPickerActivity activity, final BroadcastProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final boolean onSuccess(final ResponseParser res) {
        final ReadableObject responseJson = (ReadableObject) res;
        progressDialog.showLoading();
        return super.onSuccess(responseJson);
    }

    @Override
    public final void onResponse(final ReadableObject json) {
        progressDialog.dismiss();
        super.onResponse(json);
    }

    @Override
    public final boolean handleOther(final Message msg) {
        progressDialog.updateProgress(msg);
        return super.handleOther(msg);
    }

    @Override
    public final void onAfterHandle(final Message msg) {
        progressDialog.dismiss();
        super.onAfterHandle(msg);
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Code 100 skips the base handler entirely; every other code takes the normal path.
        if (msg.what == 100) {
            progressDialog.showLoading();
            activity.handler.postDelayed(new BroadcastDelayedDialogTask(this), 200L);
        } else {
            super.handleMessage(msg);
        }
    }
}
