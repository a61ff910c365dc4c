package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

/**
 * One polling round of an open room (every 10 s, see startPolling): asks for the room again
 * unless a log fetch is still running. Exceptions are logged, because one escaping would end the
 * fixed-rate schedule.
 */
final class NetworkCheckTask implements Runnable {
    private final ChatRoomPresenter presenter;

    NetworkCheckTask(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (this.presenter.loading) {
            return;
        }
        try {
            this.presenter.scheduleLoad();
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
