/*
 * Handles the phone-number registration response. Success validates the returned token with
 * MigrationManager.isValidKakaoId, saves it as the session id and moves the registration step to
 * PhoneNumberDone. An invalid token shows an InvalidToken alert and returns false. An error
 * response records the current time when the daily SMS limit was hit, then always defers to
 * ErrorReporter.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.appmanager.RegistrationStep;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class PhoneNumberHandler extends ErrorReporter {
    private MigrationManager owner;

    PhoneNumberHandler(MigrationManager owner, Handler protocolHandler) {
        super(protocolHandler, (byte) 0);
        this.owner = owner;
    }

    @Override
    public final boolean onFailure(Message msg) {
        return true;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        String token = response.getString(PrefKeys.TOKEN);
        if (!MigrationManager.isValidKakaoId(token)) {
            NotificationHelper.showFormattedAlert(String.valueOf(ResultCode.InvalidToken));
            // Nothing is saved on this path, so the registration step stays where it was.
            return false;
        }
        MigrationManager.getLocalSettings().setSessionId(token);
        MigrationManager.getLocalSettings().setSyncStatus(RegistrationStep.PhoneNumberDone);
        return true;
    }

    @Override
    public final boolean onErrorResponse(ApiResponse response) {
        // This uses the image-package ResultCode, which is a different type from the unqualified
        // ResultCode used in onSuccess.
        com.kakao.talk.image.ResultCode resultCode;
        try {
            resultCode = com.kakao.talk.image.ResultCode.fromCode(response.getInt(PrefKeys.STATUS));
        } catch (Exception e) {
            Logger.errorStack(e);
            // A missing or unreadable STATUS is logged and treated as no code, so the superclass
            // still gets the response.
            resultCode = null;
        }
        if (resultCode != null) {
            switch (resultCode) {
            case ExceedDailyRequestLimitSMS:
                // Stores the time the SMS limit was reached, in epoch milliseconds; other error
                // codes store nothing.
                MigrationManager.getLocalSettings().setLastCheckTime(System.currentTimeMillis());
                break;
            }
        }
        return super.onErrorResponse(response);
    }
}
