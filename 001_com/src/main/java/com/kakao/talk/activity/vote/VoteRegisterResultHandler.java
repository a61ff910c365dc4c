/*
 * Finishes the create-vote request. A status that VoteHelper.handleError recognises raises an
 * alert with no callback and stops handling. A success packs the reply with activity.roomId into a
 * VoteDataParcelable under keyVoteData, returns RESULT_OK and closes the screen. onFinished runs
 * finishTask on the UI thread when one was given.
 */
package com.kakao.talk.activity.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VoteRegisterResultHandler extends ApiResponseHandler {
    private final VoteRegisterActivity activity;
    private final Runnable finishTask;

    VoteRegisterResultHandler(VoteRegisterActivity activity, Runnable finishTask) {
        super(true);
        this.activity = activity;
        this.finishTask = finishTask;
    }

    @Override
    public boolean shouldHandleResult(int status, ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        // Returning false here skips the base check for any status that got an alert.
        if (VoteHelper.handleError(status)) return false;
        return super.shouldHandleResult(status, resultObj);
    }

    @Override
    public boolean onSuccess(ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        // The activity's own intent is reused as the result, so any extras it already holds go
        // back to the caller as well.
        Intent intent = activity.getIntent();
        Bundle extras = new Bundle();
        VoteDataParcelable voteData = new VoteDataParcelable(resultObj.toString(), activity.roomId);
        extras.putParcelable(VoteHelper.keyVoteData, voteData);
        intent.putExtras(extras);
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();
        return true;
    }

    @Override
    protected void onFinished(Message msg) {
        if (finishTask != null) activity.activity.runOnUiThread(finishTask);
    }
}
