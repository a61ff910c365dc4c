/*
 * Positive-button handler for the phone-number confirm dialog; it picks the verification channel
 * from the stored SMS mode. In voice-call mode it refreshes the device UUID, opens
 * VoiceCallFormActivity and runs the given Runnable, which releases the submit lock. Any other
 * mode registers the SMS receiver and requests token auth with the temporary code, reporting to
 * the given Handler while the lock stays held here.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.VerificationMethod;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final LocoConfigLoader authHelper;
    final Handler handler;
    final PhoneNumberFragment owner;
    final Runnable onSuccess;

    PositiveClickListener(PhoneNumberFragment phoneNumberFragment, Runnable runnable, LocoConfigLoader locoConfigLoader, Handler handler) {
        this.owner = phoneNumberFragment;
        this.onSuccess = runnable;
        this.authHelper = locoConfigLoader;
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (AppSettings.getInstance().getSmsMode() == VerificationMethod.voicecall) {
            DeviceIdentifier.getInstance().refreshUuid();
            this.owner.activity.startActivity(new Intent(this.owner.activity, VoiceCallFormActivity.class));
            this.onSuccess.run();
            return;
        }
        // Registered before the request goes out; both authenticator activities unregister it in
        // finishAuthentication.
        GlobalApplication.getInstance().registerSmsReceiver();
        this.authHelper.requestTokenAuth(this.handler, AppSettings.getInstance().getTemporaryCode());
    }
}
