/*
 * Handles the reply to a phone authentication request. On success it finishes the phone number
 * screen and opens the pass code screen. On failure it reads the status and message from the
 * response. For the daily SMS limit code it shows a dialog with the server's message and a
 * PassCodeExitListener button, and every failure then goes on to the base onFailure. onComplete
 * releases the submit lock after the base completion so the form can be sent again.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.content.Intent;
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

final class PhoneAuthHandler extends ErrorReporter {
    final PhoneNumberFormActivity activity;

    PhoneAuthHandler(PhoneNumberFormActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        this.activity.self.finish();
        this.activity.self.startActivity(new Intent(this.activity.self, PassCodeFormActivity.class));
        return true;
    }

    @Override
    public final boolean onFailure(ApiResponse loco) {
        ResultCode statusCode = null;
        String msg = null;
        // Both reads share one try block, so if reading the status throws, msg also stays null and
        // the exception is only logged.
        try {
            statusCode = ResultCode.fromCode(loco.getInt(PrefKeys.STATUS));
            msg = (String)loco.get(PrefKeys.MESSAGE);
        } catch (Exception e) {
            Logger.errorStack(e);
        }

        switch (statusCode) {
            case ExceedDailyRequestLimitSMS:
                // 하루 SMS 요청 한도를 넘어 더이상 SMS 전송이 불가할때 설명 dialog를 보여준다.
                View v = LayoutInflater.from(this.activity.self).inflate(2130903089, null);
                ((TextView)v.findViewById(R.id.contents)).setText(msg);
                // The dialog has one positive button, and its listener is built with this handler
                // so it can reach the activity.
                new AlertDialog.Builder(this.activity.self).setView(v).setPositiveButton(2131296290, new PassCodeExitListener(this)).show();
                break;
        }
        return super.onFailure(loco);
    }

    @Override
    protected final void onComplete(Message message) {
        super.onComplete(message);
        activity.releaseSubmitLock();
    }
}
