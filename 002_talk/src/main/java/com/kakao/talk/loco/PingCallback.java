/*
 * Callback for keep-alive and status-check pings, where a response is accepted without further
 * action. On failure it logs, calls disconnect with the error reason, calls it again with 100 ms
 * and false, and returns false.
 */
package com.kakao.talk.loco;

import android.os.Message;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class PingCallback extends ResponseCallback {
    private LocoManager client;

    PingCallback(final LocoManager client) {
        this.client = client;
    }

    @Override
    public final boolean onResponse(final ApiResponse apiResponse) {
        apiResponse.getInt(PrefKeys.STATUS);
        return true;
    }

    @Override
    public final boolean onFailure(final Message message) {
        Logger.warn("Loco", "Ping failed.");
        this.client.disconnect("Ping Failed because of Error", true);
        this.client.disconnect("Ping failed.", 100L, false);
        return false;
    }
}
