/*
 * Dialog button handler that only cancels its dialog, so any cancel listener set on that dialog
 * also runs.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
