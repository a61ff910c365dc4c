package com.kakao.talk.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK button of an error that the screen cannot go on after: it closes the screen.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ErrorDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
