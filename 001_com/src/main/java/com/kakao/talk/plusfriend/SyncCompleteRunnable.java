/*
 * Callback that SyncTask hands to syncMessages; it requests the next sync step, starting from the
 * newest log it handled.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.ChatLog;

final class SyncCompleteRunnable implements Runnable {
    private final SyncTask task;
    private final ChatLog message;
    private final Boolean force;

    SyncCompleteRunnable(SyncTask task, ChatLog message, Boolean force) {
        this.task = task;
        this.message = message;
        this.force = force;
    }

    @Override
    public final void run() {
        // A room that already reaches this log counts as a retry; syncIfNeeded stops the timer
        // once retryCount exceeds 6.
        if (task.handler.stateTask.manager.chatRoom.getLastLogId() >= message.getId()) {
            task.handler.stateTask.manager.retryCount++;
        }
        task.handler.stateTask.manager.requestSync(force, message.getId());
    }
}
