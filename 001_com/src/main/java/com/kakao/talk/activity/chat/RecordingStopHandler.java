/*
 * Notification handler that finishes a recording: it removes the activity's player fragment,
 * passes that fragment's result intent to the options menu handler as result 108, then clears the
 * player and hides the bottom layout. A missing activity or player ends quietly; a null intent or
 * any exception shows the same confirm alert.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;
import android.view.View;

final class RecordingStopHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    RecordingStopHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        try {
            if (this.activity.activity == null) {
                return;
            }
            if (this.activity.playerController == null) {
                return;
            }
            FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(this.activity.playerController);
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved, where commit would throw.
            beginTransaction.commitAllowingStateLoss();
            // The result intent is still read from the same fragment reference after its removal
            // has been committed.
            Intent intent = this.activity.playerController.getResultIntent();
            if (intent != null) {
                this.activity.getOptionsMenuHandler().handleActivityResult(108, intent);
                // playerController is cleared only here; after a null intent the fragment is
                // removed but the field still holds it.
                this.activity.playerController = null;
                this.activity.bottomLayout.setVisibility(View.GONE);
                return;
            }
            Logger.error("recording File is null");
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
        }
    }
}
