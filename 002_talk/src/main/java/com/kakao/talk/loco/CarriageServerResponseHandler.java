/*
 * Handles the ticket server's reply that names the carriage server. onRetry records the event flag
 * in LocoEvent, onResponse stores the wakeup interval and queues a connect task for the returned
 * host and port, and onComplete records any back-off the server asks for before dropping the
 * connection. Both onResponse and onComplete write the owner's retryAfter, and onComplete counts
 * down the owner's connectionAttempt so a waiting caller is released.
 */
package com.kakao.talk.loco;

import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.image.ResultCode;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class CarriageServerResponseHandler extends ResponseCallback {
    final LocoManager owner;

    CarriageServerResponseHandler(final LocoManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onRetry(final int n, final ApiResponse apiResponse) {
        // When the key is present, the stored state moves from Ready to Started only if the flag
        // is true. When the key is absent, the state is reset to Ready. In every case the retry is
        // allowed.
        if (apiResponse.hasKey(PrefKeys.LOCO_EVENT)) {
            if (apiResponse.getBoolean(PrefKeys.LOCO_EVENT) && LocoEvent.isReady()) {
                LocoEvent.setStarted();
            }
            return true;
        }
        LocoEvent.setReady();
        return true;
    }

    @Override
    public final boolean onResponse(final ApiResponse apiResponse) {
        this.owner.setRetryAfter(System.currentTimeMillis());
        final String string = apiResponse.getString(PrefKeys.HOST);
        final int int1 = apiResponse.getInt(PrefKeys.PORT);
        // The interval arrives in seconds, so 30 becomes a 30000 ms wakeup delay.
        this.owner.wakeupDelay = apiResponse.getInt(PrefKeys.INTERVAL) * 1000;
        Logger.infoFormat("Loco", "Success to lookup address from ticket server. Addr:%s, Port:%d", string, int1);
        TaskQueue.getInstance().postRemote(new CarriageServerConnectTask(this, string, int1));
        return true;
    }

    @Override
    public final void onComplete(final ApiResponse apiResponse) {
        try {
            if (apiResponse != null && apiResponse.hasKey(PrefKeys.STATUS)) {
                final int int1;
                Logger.infoFormat("Loco", "Response of BUY. status code:%d", int1 = apiResponse.getInt(PrefKeys.STATUS));
                // For example, RETRY_AFTER 60 pushes retryAfter to now plus 60000 ms.
                if (ResultCode.fromCode(int1) == ResultCode.CanNotGetCarriageServer && apiResponse.hasKey(PrefKeys.RETRY_AFTER)) {
                    this.owner.setRetryAfter(System.currentTimeMillis() + apiResponse.getInt(PrefKeys.RETRY_AFTER) * 1000);
                }
            }
        } finally {
            // This runs even when reading the status throws, so the connection is always dropped
            // and the waiter released.
            this.owner.disconnect("Can not get carriage server.", true);
            if (this.owner.connectionAttempt != null) {
                this.owner.connectionAttempt.countDown();
            }
        }
    }
}
