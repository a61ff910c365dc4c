/*
 * Dialog button callback that, for any button index, releases the submit lock of the held activity
 * when that activity is a BaseRegistrationActivity.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ActivityDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity instanceof BaseRegistrationActivity) {
            ((BaseRegistrationActivity) this.activity).releaseSubmitLock();
        }
    }
}
