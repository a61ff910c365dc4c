/*
 * Message handler for the error-report request: it handles no messages and shows no error. When it
 * dismisses progress, it first runs the callback stored on ErrorReportClickListener, if there is
 * one.
 */
package com.kakao.talk.config;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

final class RunnableHandler extends BaseMessageHandler {
    final ErrorReportClickListener parent;

    RunnableHandler(ErrorReportClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean processMessage(Message message) {
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        Runnable callback = parent.callback;
        if (callback != null) {
            callback.run();
        }
        super.dismissProgress(message);
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        return false;
    }
}
