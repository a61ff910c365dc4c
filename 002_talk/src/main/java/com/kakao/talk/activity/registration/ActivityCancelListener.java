/*
 * Releases the registration submit lock when the dialog is cancelled and the held activity is a
 * BaseRegistrationActivity; for any other activity, cancelling does nothing.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    private Activity activity;

    ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity instanceof BaseRegistrationActivity) {
            ((BaseRegistrationActivity) this.activity).releaseSubmitLock();
        }
    }
}
