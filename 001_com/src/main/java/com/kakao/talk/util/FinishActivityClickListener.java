/*
 * Button handler that cancels the dialog and closes the held activity, setting RESULT_CANCELED
 * before finish() so that result is the one delivered to the caller.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
