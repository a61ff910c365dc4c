/*
 * OK-button handler from showDialogInternal. It cancels the dialog first, which triggers
 * DialogCancelListener and clears the tracked dialog, and then runs the Runnable; a null Runnable
 * means the button only closes the dialog.
 */
package com.kakao.skeleton.util;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable runnable;

    RunnableClickListener(final Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
                              final int n) {
        dialogInterface.cancel();
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
