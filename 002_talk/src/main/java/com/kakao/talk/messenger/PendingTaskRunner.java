package com.kakao.talk.messenger;

import com.kakao.talk.cache.TalkDatabase;

/**
 * Runs the writes a ChatLogRepository has queued, in one transaction, on a worker thread.
 */
final class PendingTaskRunner implements Runnable {
    private final ChatLogRepository repository;

    PendingTaskRunner(ChatLogRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        this.repository.runPendingTasks(TalkDatabase.getInstance().getDatabase());
    }
}
