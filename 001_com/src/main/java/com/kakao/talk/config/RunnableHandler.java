package com.kakao.talk.config;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

/**
 * Bridges report completion back to the click listener's callback.
 */
final class RunnableHandler extends BaseMessageHandler {
    final ErrorReportClickListener parent;

    RunnableHandler(ErrorReportClickListener paramErrorReportClickListener) {
        super(true);
        this.parent = paramErrorReportClickListener;
    }

    @Override
    public final boolean processMessage(Message paramMessage) {
        return false;
    }

    @Override
    protected final void dismissProgress(Message paramMessage) {
        // A null callback is allowed. Only the base progress dismissal then happens.
        Runnable localRunnable = parent.callback;
        if (localRunnable != null) {
            localRunnable.run();
        }
        // The callback runs before the base dismissal.
        super.dismissProgress(paramMessage);
    }

    @Override
    public final boolean showErrorMessage(Message paramMessage) {
        return false;
    }
}
