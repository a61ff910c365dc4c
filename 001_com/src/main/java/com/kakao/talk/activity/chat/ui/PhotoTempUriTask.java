package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

/**
 * Passes owner.cameraUri to sendPhoto. Any exception is logged and shown as a confirm alert
 * rather than thrown.
 */
final class PhotoTempUriTask implements Runnable {
    final ChatRoomMediaHandler owner;

    PhotoTempUriTask(ChatRoomMediaHandler chatRoomMediaHandler) {
        this.owner = chatRoomMediaHandler;
    }

    @Override
    public final void run() {
        try {
            Logger.debug("photoTempUri %s", new Object[]{this.owner.cameraUri});
            this.owner.sendPhoto(this.owner.cameraUri);
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
        }
    }
}
