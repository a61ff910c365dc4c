/*
 * Handles the pass-code submission response. Errors and failures are absorbed by returning true.
 * On Success the AppManager is reset first, and then Success, SuccessWithDeviceChanged and
 * SuccessSameUser all apply the response and cancel pending work. Every result code is then saved
 * under STATUS.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class PassCodeHandler extends ErrorReporter {
    private MigrationManager owner;

    PassCodeHandler(MigrationManager owner, Handler protocolHandler) {
        super(protocolHandler, (byte) 0);
        this.owner = owner;
    }

    @Override
    public final boolean onError(String url, int code) {
        return true;
    }

    @Override
    public final boolean onFailure(Message msg) {
        return true;
    }

    @Override
    public final boolean onResult(int resultCode, ApiResponse response) {
        switch (ResultCode.fromCode(resultCode)) {
        case Success:
            // The instance returned by getInstance is discarded; reset is called statically right
            // after.
            AppManager.getInstance();
            AppManager.reset();
            // falls through to the shared success handling
        case SuccessWithDeviceChanged:
        case SuccessSameUser:
            MigrationManager.applyPassCodeResponse(response);
            MigrationManager.cancelPending();
            break;
        }
        // Runs for every code, including ones the switch ignores, so STATUS always holds the
        // latest result.
        MigrationManager.getLocalSettings().saveInt(PrefKeys.STATUS, resultCode);
        return true;
    }
}
