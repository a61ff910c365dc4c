package com.kakao.talk.activity.chat.item;

import com.kakao.talk.R;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class RetryRunnable implements Runnable {
    private MediaItem owner;

    RetryRunnable(MediaItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Downloads the item's mediaUrl again. Any failure is logged and a retry dialog is shown.
        try {
            // reload url
            owner.download(owner.mediaUrl);
        } catch (Exception e) {
            Logger.errorStack(e);
            NotificationHelper.showYesNoDialog(R.string.message_for_retry_download);
        }
    }
}
