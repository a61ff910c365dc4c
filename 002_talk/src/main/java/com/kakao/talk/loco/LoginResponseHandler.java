/*
 * Callback for the login request; a response queues PostLoginTask on the remote task queue.
 * onComplete logs the status when one is present. Its finally block then disconnects the owner
 * with "login failed." and counts down the connectionAttempt, even if reading the status throws.
 */
package com.kakao.talk.loco;

import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class LoginResponseHandler extends ResponseCallback {
    final LocoManager owner;

    LoginResponseHandler(final LocoManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onResponse(final ApiResponse apiResponse) {
        TaskQueue.getInstance().postRemote(new PostLoginTask(this));
        return true;
    }

    @Override
    public final void onComplete(final ApiResponse apiResponse) {
        try {
            if (apiResponse != null && apiResponse.hasKey(PrefKeys.STATUS)) {
                final int int1;
                Logger.infoFormat("Loco", "Response of LOGIN. status code:%d", int1 = apiResponse.getInt(PrefKeys.STATUS));
            }
        } finally {
            this.owner.disconnect("login failed.", true);
            if (this.owner.connectionAttempt != null) {
                this.owner.connectionAttempt.countDown();
            }
        }
    }
}
