/*
 * Success handler for FriendDeleteRunnable. onResult calls clearWelcomeShown on the activity's
 * database and reports the result handled by returning true.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ListRefreshCallback extends ApiResponseHandler {
    final FriendDeleteRunnable parent;

    ListRefreshCallback(final FriendDeleteRunnable parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean onResult(final ResponseParser responseParser) {
        this.parent.activity.database.clearWelcomeShown();
        return true;
    }
}
