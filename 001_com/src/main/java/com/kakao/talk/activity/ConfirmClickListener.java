/*
 * Handles the confirm button of the transparent popup. It marks the room as pending to join, opens
 * the notification control screen for that room, cancels the message notification and closes the
 * popup.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.vox.manager.VoxManager;

final class ConfirmClickListener implements View.OnClickListener {
    final TransparentMessageActivity activity;

    ConfirmClickListener(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set before finish, so finish does not send the task to the back.
        activity.actionTaken = true;
        // Reads the static room id while it still holds the popup's room, before finish resets it
        // to 0.
        VoxManager.getInstance().setPendingJoinRoomId(TransparentMessageActivity.roomId);

        Intent mainIntent = IntentFactory.createNotificationControlIntent(activity.activity,
                TransparentMessageActivity.roomId);
        activity.startActivity(mainIntent);

        NotificationHelper notificationHelper = new NotificationHelper(activity.activity);
        notificationHelper.cancelMessageNotification();
        activity.finish();
    }
}
