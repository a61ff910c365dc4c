/*
 * Finishes the add-choice request. A status that VoteHelper.showNetworkError knows raises an alert
 * and stops handling. A success returns the new vote data to the caller with RESULT_OK and closes
 * the screen, and onFinished hands finishTask to the UI thread. The alert's callback is a
 * VoteChoiceAddRetryTask holding the status, so it can decide later whether to cancel the screen.
 */
package com.kakao.talk.activity.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VoteChoiceAddResultHandler extends ApiResponseHandler {
    final VoteChoiceAddActivity activity;
    private final Runnable finishTask;

    VoteChoiceAddResultHandler(VoteChoiceAddActivity activity, Runnable finishTask) {
        super(true);
        this.activity = activity;
        this.finishTask = finishTask;
    }

    @Override
    public boolean shouldHandleResult(int status, ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        // The retry task is built before the check so the alert has something to run. Returning
        // false here skips the base check for any status that got an alert.
        if (VoteHelper.showNetworkError(status, new VoteChoiceAddRetryTask(this, status))) return false;
        return super.shouldHandleResult(status, resultObj);
    }

    @Override
    public boolean onSuccess(ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        Intent intent = activity.getIntent();
        Bundle extras = new Bundle();
        // The reply's string form travels with activity.roomId in the parcel under keyVoteData,
        // and keyChoiceIndex carries activity.voteId beside it.
        VoteDataParcelable voteData = new VoteDataParcelable(resultObj.toString(), activity.roomId);
        extras.putParcelable(VoteHelper.keyVoteData, voteData);
        intent.putExtras(extras);
        intent.putExtra(VoteHelper.keyChoiceIndex, activity.voteId);
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();
        return true;
    }

    @Override
    protected void onFinished(Message msg) {
        // finishTask may be null. When it is given, it runs through runOnUiThread, which matters
        // because it touches a button.
        if (finishTask != null) activity.activity.runOnUiThread(finishTask);
    }
}
