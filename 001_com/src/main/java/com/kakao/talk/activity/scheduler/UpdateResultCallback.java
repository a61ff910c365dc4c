/*
 * Handles the server reply to a schedule request. On success the reply's string form becomes
 * originalTitle, and mode, that title and the schedule id go back to the caller in a
 * ScheduleDataParcelable under parcelableExtra with RESULT_OK before the activity finishes. Error
 * text comes from ScheduleRegisterActivity.getErrorMessage, keyed by the string form of the
 * reply's status entry.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class UpdateResultCallback extends ApiResponseHandler {
    final ScheduleRegisterActivity activity;
    final String scheduleId;

    UpdateResultCallback(ScheduleRegisterActivity activity, String scheduleId) {
        super(true);
        this.activity = activity;
        this.scheduleId = scheduleId;
    }

    @Override
    public final boolean shouldHandleResult(int i, ResponseParser responseparser) {
        return super.shouldHandleResult(i, (ReadableObject) responseparser);
    }

    @Override
    public final boolean onSuccess(ResponseParser responseparser) {
        ReadableObject readableobject = (ReadableObject) responseparser;
        // originalTitle is overwritten with the whole reply's toString before being packed.
        activity.originalTitle = readableobject.toString();
        Intent intent = activity.getIntent();
        Bundle bundle = new Bundle();
        // scheduleId must parse as a long; otherwise Long.parseLong throws and neither setResult
        // nor finish runs.
        ScheduleDataParcelable scheduledataparcelable = new ScheduleDataParcelable(activity.mode, activity.originalTitle, Long.parseLong(scheduleId));
        bundle.putParcelable(ScheduleRegisterActivity.parcelableExtra, scheduledataparcelable);
        intent.putExtras(bundle);
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();
        return true;
    }

    @Override
    public final boolean handleErrorCode(String message, int status) {
        return super.handleErrorCode(message, status);
    }

    @Override
    protected final String extractErrorMessage(ReadableObject readableobject) {
        return ScheduleRegisterActivity.getErrorMessage(readableobject.get(Constants.STATUS).toString());
    }
}
