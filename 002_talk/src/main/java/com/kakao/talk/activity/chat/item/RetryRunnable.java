package com.kakao.talk.activity.chat.item;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.R;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class RetryRunnable implements Runnable {
    private ChatRoomMediaHandler owner;

    RetryRunnable(ChatRoomMediaHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs the owner's pending upload again. Any failure is logged and a retry dialog is shown.
        try {
            // retry the upload
            owner.uploadNextImage();
        } catch (Exception e) {
            Logger.errorStack(e);
            NotificationHelper.showYesNoDialog(R.string.message_for_retry_download);
        }
    }
}
