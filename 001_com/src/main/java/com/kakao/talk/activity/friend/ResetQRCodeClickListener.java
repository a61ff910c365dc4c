/*
 * Asks the user to confirm a QR code reset. OK goes to ConfirmDialogClickListener, which sends the
 * reset request; Cancel goes to CancelDialogClickListener, which only dismisses the dialog.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;

final class ResetQRCodeClickListener implements View.OnClickListener {
    final MyQRCodeActivity activity;

    ResetQRCodeClickListener(MyQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity).setMessage(R.string.dialog_message_for_reset_qr_code)
                .setPositiveButton(R.string.OK, new ConfirmDialogClickListener(this))
                .setNegativeButton(R.string.Cancel, new CancelDialogClickListener(this)).show();
    }
}
