/*
 * Any button cancels the clicked dialog, then DialogHelper.dismissDialog runs; the button index is
 * ignored.
 */
package com.kakao.skeleton.util;

import android.content.DialogInterface;

final class CancelTrackedDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        DialogHelper.dismissDialog();
    }
}
