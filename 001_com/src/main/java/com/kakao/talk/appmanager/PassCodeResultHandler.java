/*
 * Handles the server reply to a pass code check. On any of the three success codes it stores the
 * returned credentials in AppSettings and advances registration to PassCodeDone; on a pass code
 * mismatch it shows an alert. The NoIVRRecord error is swallowed and other errors go to the base
 * handler, while every result and message is reported as handled.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class PassCodeResultHandler extends ApiResponseHandler {
    final LocoConfigLoader owner;

    PassCodeResultHandler(LocoConfigLoader owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean shouldHandleResult(int status, ResponseParser parser) {
        ReadableObject payload = (ReadableObject) parser;
        ResultCode code = ResultCode.fromCode(status);
        switch (code) {
            case Success:
            case SuccessWithDeviceChanged:
            case SuccessSameUser:
                // The token goes into the GCM id setting, the device token is cleared, and a
                // missing user id is stored as null through optString; the state change comes
                // last.
                String gcmId = payload.getString(Constants.KEY_TOKEN);
                String userId = payload.optString(Constants.KEY_USER_ID, null);
                AppSettings.getInstance().setGcmId(gcmId);
                AppSettings.getInstance().setDeviceToken(null);
                AppSettings.getInstance().setUserId(userId);
                AppSettings.getInstance().setConnectionState(RegistrationStep.PassCodeDone);
                break;
            case MismatchPassCode:
                NotificationHelper.showAlert((int) R.string.mismatch_pincode);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean handleErrorCode(String message, int code) {
        ResultCode status = ResultCode.fromCode(code);
        if (status == ResultCode.NoIVRRecord) {
            return true;
        }
        return super.handleErrorCode(message, code);
    }

    @Override
    public final boolean shouldHandleMessage(Message message) {
        return true;
    }
}
