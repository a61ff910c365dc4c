package com.kakao.talk.util;

import android.content.DialogInterface;

/**
 * Cancel button of a retry question: it only closes the dialog.
 */
final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
