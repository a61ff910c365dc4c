/*
 * Runnable that finishes the captured activity when run; showCloseDialog passes it to the custom
 * dialog builder.
 */
package com.kakao.skeleton.util;

import android.app.Activity;

final class FinishActivityTask implements Runnable {
    final Activity activity;

    FinishActivityTask(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
