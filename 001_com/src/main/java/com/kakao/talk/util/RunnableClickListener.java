/*
 * Button handler that cancels the dialog, then runs the given Runnable if one was supplied; with a
 * null Runnable only the cancel happens.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;

    RunnableClickListener(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
