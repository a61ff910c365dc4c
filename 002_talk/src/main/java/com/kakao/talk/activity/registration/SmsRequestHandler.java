/*
 * Handles the server reply to an SMS pass code request. On success it shows a requested message.
 * On failure it reads the status code and message, and for the daily SMS limit it shows the
 * server's reason in an error dialog. After that, the base failure handling runs. When the request
 * finishes, whatever the outcome, the base finish runs and then the activity's submit lock is
 * released.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.image.ResultCode;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class SmsRequestHandler extends ErrorReporter {
    private PassCodePhoneCallClickListener owner;

    SmsRequestHandler(PassCodePhoneCallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        this.owner.activity.dialogHelper.showMessageResource(R.string.message_for_phone_auth_requested);
        return true;
    }

    @Override
    public final boolean onFailure(ApiResponse response) {
        String reason = null;
        ResultCode resultCode = null;
        // If reading the status or message throws, the error is logged and both values stay null.
        try {
            resultCode = ResultCode.fromCode(response.getInt(PrefKeys.STATUS));
            reason = (String) response.get(PrefKeys.MESSAGE);
        } catch (Exception e) {
            Logger.errorStack(e);
        }

        switch (resultCode) {
            case ExceedDailyRequestLimitSMS:
                View inflate = LayoutInflater.from(this.owner.activity.self).inflate(R.layout.registration_error_view, null);
                ((TextView) inflate.findViewById(R.id.reason)).setText(reason);
                new AlertDialog.Builder(this.owner.activity.self).setView(inflate).setPositiveButton(R.string.OK, new NoOpDialogListener(this)).show();
                break;
        }

        return super.onFailure(response);
    }

    @Override
    protected final void onFinish(Message message) {
        // Base finish handling runs before the lock is released.
        super.onFinish(message);
        this.owner.activity.releaseSubmitLock();
    }
}
