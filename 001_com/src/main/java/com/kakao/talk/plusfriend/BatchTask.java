/*
 * Writes a parser's queued database tasks as one job on the task queue. call() reports success as
 * a Boolean, logging any exception and returning false instead of throwing. With more than one
 * task, all of them share a transaction through the parser; a single task is written directly.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.DbRecord;

  final class BatchTask extends HeavyTask {
    final ChatReplyParser owner;

    BatchTask(ChatReplyParser owner) {
        this.owner = owner;
    }

    /**
     * The else branch reads the first task without a size check, so it relies on
     * ChatReplyParser.execute, which submits only when the list is non-empty.
     */
    private Boolean run() {
        try {
            TimedDatabase db = DbRecord.getDAO().getDatabase();
            // several tasks share one transaction; a single task runs on its own
            if(owner.tasks.size() > 1) {
                owner.runTasksInTransaction(db);
            }
            else {
                owner.tasks.get(0).write();
            }
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }

    @Override
    public final Object call() {
        return run();
    }
}
