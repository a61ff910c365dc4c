/*
 * Dialog button callback that forwards the MigrationManager, handler, phone number and country
 * code it was built with to requestProfileUpdate when clicked.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.os.Handler;

import com.kakao.talk.messenger.MigrationManager;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private MigrationManager dialog;
    private Handler handler;
    private String phoneNumber;
    private String countryCode;

    ConfirmDialogClickListener(MigrationManager dialog, Handler handler, String phoneNumber, String countryCode) {
        this.dialog = dialog;
        this.handler = handler;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // The which argument is ignored, so every button using this listener sends the same update
        // request, and its reply goes to the handler given at construction.
        this.dialog.requestProfileUpdate(this.handler, this.phoneNumber, this.countryCode);
    }
}
