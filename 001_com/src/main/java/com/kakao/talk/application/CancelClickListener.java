/*
 * Closes the crash report dialog without sending and still runs the continuation, so the app's
 * flow goes on the same way as after sending.
 */
package com.kakao.talk.application;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelClickListener implements OnClickListener {
    final Runnable runnable;

    CancelClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if(this.runnable != null) {
            this.runnable.run();
        }

    }
}
