/*
 * On any cancel of a tracked dialog, clears DialogHelper's current dialog so the next message can
 * be shown.
 */
package com.kakao.skeleton.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        DialogHelper.dismissDialog();
    }
}
