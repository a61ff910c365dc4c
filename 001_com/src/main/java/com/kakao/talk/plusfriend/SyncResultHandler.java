/*
 * Takes the main-looper reply to a sync state request built by SyncStateCallable and queues a
 * SyncTask for it on the DB task queue. SyncTask reads the manager through stateTask and the
 * requested range through syncResult.
 */
package com.kakao.talk.plusfriend;

import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class SyncResultHandler extends MainApiHandler {
    final SyncStateCallable stateTask;
    final LogIdInfo syncResult;

    SyncResultHandler(SyncStateCallable stateTask, Looper looper, LogIdInfo syncResult) {
        super(looper);
        this.stateTask = stateTask;
        this.syncResult = syncResult;
    }

    private boolean convertResult(ReadableObject commonObj) {
        // Always reports the reply as handled, even when queuing the task throws; the exception is
        // only logged.
        boolean extract = true;
        try {
            TaskQueue.submitDbTask(new SyncTask(this, commonObj));
        } catch (Exception e) {
            Logger.error(e);
        }
        return extract;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        return convertResult((ReadableObject)responseParser);
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        // Logs the error message under LOCO before the default error display.
        Logger.warn(LogCategory.LOCO, msg.toString());
        return super.showErrorMessage(msg);
    }
}
