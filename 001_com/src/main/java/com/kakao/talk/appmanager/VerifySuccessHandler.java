/*
 * Handles the server reply to phone number verification, saving the returned device token in
 * AppSettings and moving registration forward according to the result code. Plain Success needs a
 * lower-case alphanumeric token; otherwise it shows an InvalidToken alert and returns false.
 * SuccessWithAuthorized hands the payload to LocoConfigLoader to finish registration, and every
 * other path returns true.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class VerifySuccessHandler extends ApiResponseHandler {
    final LocoConfigLoader owner;

    VerifySuccessHandler(LocoConfigLoader owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean shouldHandleResult(int status, ResponseParser parser) {
        ReadableObject payload = (ReadableObject) parser;
        ResultCode code = ResultCode.fromCode(status);
        // Null when the payload has no token key, so each branch sees either the sent token or
        // null.
        String deviceToken = payload.has(Constants.KEY_TOKEN) ? payload.getString(Constants.KEY_TOKEN) : null;
        switch (code) {
            case Success:
                if (LocoConfigLoader.isLowerAlphanumeric(deviceToken)) {
                    AppSettings.getInstance().setDeviceToken(deviceToken);
                    AppSettings.getInstance().setConnectionState(RegistrationStep.PhoneNumberDone);
                } else {
                    NotificationHelper.showFormattedAlert(String.valueOf(ResultCode.InvalidToken));
                    return false;
                }
                break;
            // When the daily SMS limit is hit, the token is kept only if well-formed, but the
            // tutorial is marked done either way.
            case ExceedDailyRequestLimitSMS:
                if (LocoConfigLoader.isLowerAlphanumeric(deviceToken)) {
                    AppSettings.getInstance().setDeviceToken(deviceToken);
                }
                AppSettings.getInstance().markTutorialDone();
                break;
            case SuccessWithAuthorized:
                LocoConfigLoader.onRegistrationCompleted(this.owner, ResultCode.SuccessWithAuthorized.getCode(), payload);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean shouldHandleMessage(Message message) {
        return true;
    }
}
