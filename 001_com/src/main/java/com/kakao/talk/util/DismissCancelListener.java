/*
 * When a dialog is cancelled, this delegates to NotificationHelper.dismissDialog.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final void onCancel(DialogInterface dialogInterface) {
        NotificationHelper.dismissDialog();
    }
}
