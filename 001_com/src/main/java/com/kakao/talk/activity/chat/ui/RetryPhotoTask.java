package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

/**
 * Runs uploadNextImage on the owner. A failure is logged and shown as a confirm alert instead of
 * propagating.
 */
final class RetryPhotoTask implements Runnable {
    final ChatRoomMediaHandler owner;

    RetryPhotoTask(ChatRoomMediaHandler chatRoomMediaHandler) {
        this.owner = chatRoomMediaHandler;
    }

    @Override
    public final void run() {
        try {
            this.owner.uploadNextImage();
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
        }
    }
}
