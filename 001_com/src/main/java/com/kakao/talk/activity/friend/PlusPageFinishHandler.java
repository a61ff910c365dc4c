/*
 * Closes the plus page screen when a notification names the chat it was opened for. A null
 * payload, or an intent without EXTRA_CHAT_ID, is ignored. Otherwise the Long payload must equal
 * that extra, read with 0 as fallback, before finish is called.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class PlusPageFinishHandler extends NotificationHandlerBase {
    final PlusPageWebActivity activity;

    PlusPageFinishHandler(PlusPageWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        if (message.obj == null || !activity.getIntent().hasExtra(PlusPageWebActivity.EXTRA_CHAT_ID)) {
            return;
        } else {
            long chatId = ((Long) message.obj).longValue();
            if (chatId != activity.getIntent().getLongExtra(PlusPageWebActivity.EXTRA_CHAT_ID, 0L))
                return;

            activity.finish();
            return;
        }
    }
}
