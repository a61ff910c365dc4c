/*
 * Negative-button handler for the phone-number confirm dialog; it only runs the given Runnable,
 * which there releases the submit lock so the number can be edited and submitted again.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final Runnable onAction;
    final PhoneNumberFragment owner;

    NegativeClickListener(PhoneNumberFragment phoneNumberFragment, Runnable runnable) {
        this.owner = phoneNumberFragment;
        this.onAction = runnable;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.onAction.run();
    }
}
