package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Completion of UnreadCountTask, on the main thread: the read id just sent is cached, so the
 * next syncUnreadCount compares the room's last-seen id against it instead of reading the store
 * again.
 */
final class RetryTask implements Runnable {
    private final ChatRoomPresenter presenter;
    private final AtomicInteger counter;
    private final long readId;
    private final long lastSeenId;

    RetryTask(ChatRoomPresenter presenter, AtomicInteger counter, long readId, long lastSeenId) {
        this.presenter = presenter;
        this.counter = counter;
        this.readId = readId;
        this.lastSeenId = lastSeenId;
    }

    @Override
    public final void run() {
        Logger.debugArgs("read sync #%s: %s -> %s", Integer.valueOf(this.counter.get()), Long.valueOf(this.lastSeenId), Long.valueOf(this.readId));
        this.presenter.cachedReadId = this.readId;
    }
}
