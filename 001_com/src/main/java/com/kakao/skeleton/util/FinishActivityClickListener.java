/*
 * Click handler that closes the dialog and finishes the captured activity with RESULT_CANCELED, so
 * an activity started for a result reports a cancellation; showFatalDialog attaches it to its OK
 * button.
 */
package com.kakao.skeleton.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
                              final int n) {
        dialogInterface.cancel();
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
