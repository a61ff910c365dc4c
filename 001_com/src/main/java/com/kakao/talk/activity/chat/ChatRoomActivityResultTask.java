/*
 * Runnable that replays a stored result code and intent into the activity's options menu handler
 * at a later time. Any exception from that handling is logged and reported with a confirm alert
 * instead of leaving run.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class ChatRoomActivityResultTask implements Runnable {
    final ChatRoomActivity activity;
    final Intent data;
    final int resultCode;

    ChatRoomActivityResultTask(ChatRoomActivity chatRoomActivity, int i, Intent intent) {
        this.activity = chatRoomActivity;
        this.resultCode = i;
        this.data = intent;
    }

    @Override
    public final void run() {
        try {
            this.activity.getOptionsMenuHandler().handleActivityResult(this.resultCode, this.data);
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
        }
    }
}
