/*
 * Handles the server's reply to a pass code request. onStatus maps the status through ResultCode:
 * both success kinds call completeVerification, a changed device first shows an alert whose
 * callback is a PassCodeRefreshRunnable, and other codes take no action here. onComplete runs the
 * base completion, then releases the activity's submit lock so another submission can start.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.messenger.ResultCode;
import com.kakao.talk.net.ApiResponse;

final class PassCodeHandler extends ErrorReporter {
    final PassCodeFormActivity activity;

    PassCodeHandler(PassCodeFormActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onStatus(int statusCode, ApiResponse response) {
        switch (ResultCode.fromCode(statusCode)) {
            case SuccessSameUser:
            case Success:
                PassCodeFormActivity.completeVerification(this.activity);
                break;
            case SuccessWithDeviceChanged:
                // What happens after the alert depends on PassCodeRefreshRunnable, which is given
                // this handler and can reach the activity through it.
                NotificationHelper.showAlertWithCallback(2131296311, new PassCodeRefreshRunnable(this));
                break;
            default:
                break;
        }
        // True is returned for every status, including the ones with no branch above.
        return true;
    }

    @Override
    protected final void onComplete(Message message) {
        super.onComplete(message);
        this.activity.releaseSubmitLock();
    }
}
