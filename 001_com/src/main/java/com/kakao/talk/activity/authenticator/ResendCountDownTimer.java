/*
 * Countdown shown on the verification step while a resend is pending, updating the owner's info
 * text once per second.
 */
package com.kakao.talk.activity.authenticator;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.kakao.talk.R;

final class ResendCountDownTimer extends CountDownTimer {
    final PhoneVerificationFragment owner;

    ResendCountDownTimer(PhoneVerificationFragment phoneVerificationFragment, long millisInFuture) {
        // Ticks every 1000 ms; the total length comes from the caller.
        super(millisInFuture, 1000);
        this.owner = phoneVerificationFragment;
    }

    public final void onFinish() {
        this.owner.infoText.setText(this.owner.activity.getString(R.string.text_for_verification_mms_countdown_done));
        // When time runs out, the done text replaces the countdown and the owner's buttons are
        // enabled again.
        this.owner.setButtonsEnabled(true);
    }

    public final void onTick(long millisUntilFinished) {
        TextView textView = this.owner.infoText;
        String string = this.owner.activity.getString(R.string.text_for_verification_mms_countdown);
        Object[] objArr = new Object[1];
        // Integer division truncates; for example, 59500 ms left shows "59".
        objArr[0] = String.valueOf(millisUntilFinished / 1000);
        textView.setText(String.format(string, objArr));
    }
}
