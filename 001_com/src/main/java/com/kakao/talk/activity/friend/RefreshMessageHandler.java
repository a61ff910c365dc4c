/*
 * Response handler for the friend refresh that accepts every response through shouldHandle. Along
 * with the base dismissal, it closes the list activity's progress dialog that
 * RefreshFriendsRunnable opened, reached through the runnable and its click listener.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RefreshMessageHandler extends ApiResponseHandler {
    final RefreshFriendsRunnable owner;

    RefreshMessageHandler(RefreshFriendsRunnable runnable) {
        super();
        owner = runnable;
    }

    @Override
    public final boolean shouldHandle(ResponseParser response) {
        return true;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
        owner.owner.activity.dialogHelper.dismissProgress();
    }
}
