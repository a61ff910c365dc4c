/*
 * Dialog cancel listener for the phone-number confirm dialog that only runs the given Runnable,
 * which there releases the fragment's submit lock.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Runnable onCancel;
    final PhoneNumberFragment owner;

    CancelListener(PhoneNumberFragment phoneNumberFragment, Runnable runnable) {
        this.owner = phoneNumberFragment;
        this.onCancel = runnable;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.onCancel.run();
    }
}
