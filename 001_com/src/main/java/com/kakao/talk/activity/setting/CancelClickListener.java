/*
 * Cancel button handler for the notification sound dialog. It stops any ringtone, releases the
 * dialog's player and finishes with RESULT_CANCELED, so the caller gets no intent or sound choice.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;
import android.app.Activity;

final class CancelClickListener implements OnClickListener {
    final NotificationSoundDialog dialog;

    CancelClickListener(NotificationSoundDialog notificationSoundDialog) {
        this.dialog = notificationSoundDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.ringtone != null) {
            this.dialog.ringtone.stop();
        }
        this.dialog.releasePlayer();
        this.dialog.setResult(Activity.RESULT_CANCELED);
        this.dialog.finish();
    }
}
