/*
 * Response handler for the friend restore request. Two known error statuses are shown inline in
 * the activity's error text, and other errors go to the base class. On success it refreshes
 * friends, records page S014 and shows a completion message whose callback finishes the activity.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RestoreRequestHandler extends ApiResponseHandler {
    final RestoreFriendsActivity activity;

    RestoreRequestHandler(RestoreFriendsActivity restoreFriendsActivity) {
        super(true);
        this.activity = restoreFriendsActivity;
    }

    @Override
    public final boolean handleErrorCode(String message, int status) {
        // Status -32 shows the request-limit message and -1002 the number-mismatch message. Both
        // return true, so the base class does not also handle them. Any other status maps to
        // UNDEFINED and falls to the default.
        switch (ErrorCode.fromCode(status)) {
            case ExceedDailyRequestLimit:
                this.activity.errorText.setText(R.string.restore_friends_number_requests_exceeded);
                return true;
            case NoSuchUserFound:
                this.activity.errorText.setText(R.string.restore_friends_number_mismatch);
                return true;
            default:
                return super.handleErrorCode(message, status);
        }
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        // The friend refresh is started without a handler, so nothing here waits for it to finish.
        FriendManager.getInstance().refreshFriends((Handler) null);
        PageTracker.getInstance().enqueuePageId("S014");
        this.activity.dialogHelper.showMessageResourceWithCallback(R.string.wallet_phase2_registration_complete_title, new RestoreFinishRunnable(this));
        return true;
    }
}
