/*
 * Handles the pass-code check result. A mismatch shows an alert asking for a new pass code. Each
 * of the three success codes reads the token and checks it with MigrationManager.isValidKakaoId;
 * an invalid token shows an InvalidToken alert and returns false. A valid token is stored as the
 * install id, the session id and pending registration are cleared, and the registration step moves
 * to PassCodeDone. All other codes, and failures, return true without changing anything.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.appmanager.RegistrationStep;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class PassCodeResultHandler extends ErrorReporter {
    private MigrationManager owner;

    PassCodeResultHandler(MigrationManager owner, Handler protocolHandler) {
        super(protocolHandler, (byte) 0);
        this.owner = owner;
    }

    @Override
    public final boolean onFailure(Message msg) {
        return true;
    }

    @Override
    public final boolean onResult(int resultCode, ApiResponse response) {
        switch (ResultCode.fromCode(resultCode)) {
        case MismatchPassCode:
            NotificationHelper.showAlert(R.string.error_message_for_request_new_passcode);
            break;
        case SuccessWithDeviceChanged:
        case SuccessSameUser:
        case Success:
            // Success is grouped with the device-changed and same-user codes, so all three need a
            // TOKEN in the response.
            String token = response.getString(PrefKeys.TOKEN);
            if (!MigrationManager.isValidKakaoId(token)) {
                NotificationHelper.showFormattedAlert(String.valueOf(ResultCode.InvalidToken));
                // Returns before any settings are written, so a bad token leaves the session id
                // and sync status unchanged.
                return false;
            }
            MigrationManager.getLocalSettings().setInstallId(token);
            // The phone-number step's session id is cleared here once the install id is set, and
            // pending registration is cleared with it.
            MigrationManager.getLocalSettings().setSessionId(null);
            MigrationManager.getLocalSettings().saveString(PrefKeys.PENDING_REGISTRATION, null);
            // The status moves to PassCodeDone only after the token is saved and the old values
            // are cleared.
            MigrationManager.getLocalSettings().setSyncStatus(RegistrationStep.PassCodeDone);
            break;
        }
        return true;
    }
}
