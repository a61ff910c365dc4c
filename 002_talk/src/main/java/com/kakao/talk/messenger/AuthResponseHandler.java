/*
 * Handles the auth request's callbacks: success passes the response to
 * MigrationManager.applyAuthResponse, UnknownError and ServerError codes are absorbed by returning
 * true without reaching ErrorReporter, other codes go to the superclass, and a failure schedules
 * ChatRoomRefreshTask five seconds later.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.image.ResultCode;
import com.kakao.talk.net.ApiResponse;

import java.util.concurrent.TimeUnit;

final class AuthResponseHandler extends ErrorReporter {
    final MigrationManager owner;
    final Handler uiHandler;

    AuthResponseHandler(MigrationManager owner, Handler protocolHandler, Handler uiHandler) {
        super(protocolHandler, (byte) 0);
        this.owner = owner;
        this.uiHandler = uiHandler;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        MigrationManager.applyAuthResponse(response);
        return true;
    }

    @Override
    public final boolean onError(String url, int code) {
        // Uses the imported image-package ResultCode.
        switch (ResultCode.fromCode(code)) {
            case UnknownError:
            case ServerError:
                return true;
        }
        return super.onError(url, code);
    }

    @Override
    public final boolean onFailure(Message msg) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new ChatRoomRefreshTask(this), TimeUnit.SECONDS.toMillis(5));
        return false;
    }
}
