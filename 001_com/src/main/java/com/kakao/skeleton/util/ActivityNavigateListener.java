/*
 * Dialog button listener that cancels the dialog and then opens account settings from the stored
 * activity, passing request code 3 so the result returns to that activity.
 */
package com.kakao.skeleton.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.kakao.talk.activity.ActivityNavigator;

final class ActivityNavigateListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int requestCode;

    ActivityNavigateListener(Activity activity) {
        this.activity = activity;
        this.requestCode = 3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancelling first closes the dialog before the settings screen starts.
        dialogInterface.cancel();
        ActivityNavigator.openAccountSettingsForResult(this.activity, this.requestCode);
    }
}
