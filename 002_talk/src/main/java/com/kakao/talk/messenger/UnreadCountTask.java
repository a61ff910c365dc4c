package com.kakao.talk.messenger;

import com.kakao.talk.net.RequestSender;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs on the remote queue: tells the server the room is read up to readId (it last knew
 * lastSeenId). The counter receives the number of this sync; RetryTask reads it afterwards.
 */
final class UnreadCountTask implements Runnable {
    private final ChatRoomPresenter presenter;
    private final AtomicInteger counter;
    private final long lastSeenId;
    private final long readId;

    UnreadCountTask(ChatRoomPresenter presenter, AtomicInteger counter, long lastSeenId, long readId) {
        this.presenter = presenter;
        this.counter = counter;
        this.lastSeenId = lastSeenId;
        this.readId = readId;
    }

    @Override
    public final void run() {
        long chatId = this.presenter.getChatRoomId();
        this.counter.set(ChatRoomPresenter.incrementSyncCount(this.presenter));
        RequestSender.sendTwoIds(new ReadStatusCallback(chatId, chatId), chatId, this.readId);
    }
}
