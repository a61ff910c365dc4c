/*
 * Runs as the callback of the alert shown for a failed add-choice request. Only statuses -1005 and
 * -1007, the two that VoteHelper.isNetworkError accepts, close the screen with RESULT_CANCELED and
 * keyResultFlag set to true. For any other status, such as -1012, the callback does nothing.
 */
package com.kakao.talk.activity.vote;

import android.app.Activity;
import android.content.Intent;

final class VoteChoiceAddRetryTask implements Runnable {
    private final VoteChoiceAddResultHandler handler;
    private final int errorCode;
    VoteChoiceAddRetryTask(VoteChoiceAddResultHandler handler, int errorCode) {
        this.handler = handler;
        this.errorCode = errorCode;
    }

    public void run() {
        if (VoteHelper.isNetworkError(errorCode)) {
            Intent intent = handler.activity.getIntent();
            intent.putExtra(VoteHelper.keyResultFlag, true);
            handler.activity.activity.setResult(Activity.RESULT_CANCELED, intent);
            handler.activity.activity.finish();
        }
    }
}
