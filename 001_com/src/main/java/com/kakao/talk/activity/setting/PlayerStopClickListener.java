/*
 * Click handler in the notification sound dialog. It stops any ringtone, releases the dialog's
 * player and then asks the dialog to save the selected sound.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class PlayerStopClickListener implements OnClickListener {
    final NotificationSoundDialog dialog;

    PlayerStopClickListener(NotificationSoundDialog notificationSoundDialog) {
        this.dialog = notificationSoundDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.ringtone != null) {
            this.dialog.ringtone.stop();
        }
        // The player is released before saving, so no preview is still running while the save
        // happens.
        this.dialog.releasePlayer();
        this.dialog.saveNotificationSound();
    }
}
