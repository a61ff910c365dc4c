/*
 * Response handler for saving the notification sound. Only after the server accepts the sound does
 * it store the selection in the database. It then returns the selection under
 * picker_notification_sound_uri with RESULT_OK and finishes the dialog.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class SaveSoundRequestHandler extends ApiResponseHandler {
    final NotificationSoundDialog dialog;

    SaveSoundRequestHandler(NotificationSoundDialog notificationSoundDialog) {
        super(true);
        this.dialog = notificationSoundDialog;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.dialog.database.setNotificationSound(this.dialog.selectedSound);
        Intent intent = new Intent();
        intent.putExtra("picker_notification_sound_uri", this.dialog.selectedSound);
        this.dialog.setResult(Activity.RESULT_OK, intent);
        this.dialog.finish();
        return true;
    }
}
