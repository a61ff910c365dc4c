/*
 * Response handler for a log upload that claims no messages and shows no error; its one job is to
 * run the owning listener's callback, if set, before the normal progress dismissal.
 */
package com.kakao.talk.util;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

final class LogSendHandler extends BaseMessageHandler {
    final LogSendClickListener owner;

    LogSendHandler(LogSendClickListener logSendClickListener) {
        super(true);
        this.owner = logSendClickListener;
    }

    @Override
    public final boolean processMessage(Message message) {
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        if (this.owner.callback != null) {
            this.owner.callback.run();
        }
        super.dismissProgress(message);
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        return false;
    }
}
