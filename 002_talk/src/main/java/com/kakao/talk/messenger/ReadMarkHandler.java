package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The presenter's own handler, bound to the main looper so a presenter built on any thread can
 * use it. Message 0 (posted by stopPolling(true)) writes the read mark of the loaded logs.
 */
final class ReadMarkHandler extends Handler {
    private final ChatRoomPresenter presenter;

    ReadMarkHandler(ChatRoomPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.presenter.sendReadMark();
        }
    }
}
