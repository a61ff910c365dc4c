package com.kakao.talk.activity.friend;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Answer to an add (action 0) or delete (action 1) asked for by the plus page: the progress
 * dialog goes away whatever the result, and on success the page is loaded again so that it shows
 * the new state.
 */
final class PlusPageProcessListener extends ApiResponseHandler {
    final PlusPageWebActivity activity;
    final int action;

    PlusPageProcessListener(PlusPageWebActivity activity, int action) {
        super(true);
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final boolean shouldHandleResult(int status, ResponseParser result) {
        this.activity.dialogHelper.dismissProgress();
        return super.shouldHandleResult(status, result);
    }

    @Override
    public final boolean onSuccess(ResponseParser result) {
        this.activity.webView.reload();
        return true;
    }
}
