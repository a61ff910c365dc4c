/*
 * Tracks one ping request on the loco looper and tags its log lines with an id from
 * LocoManager.pingCounter. handleStart logs the send and onSuccess logs the reply. onResponse and
 * onAfterHandle both go through finishOnce, which logs a failure and notifies
 * LOCO_KEY_REQUEST_FAILED at most once per handler.
 */
package com.kakao.talk.loco;

import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.FileUtils;

final class PingHandler extends MainApiHandler {
    final LocoManager manager;
    private final String reason;
    private boolean done = false;
    private final int pingId;

    PingHandler(LocoManager manager, String reason) {
        super(TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
        this.manager = manager;
        this.reason = reason;
        // getAndIncrement gives handlers ids 0, 1, 2 in creation order, pairing the S and R log
        // lines of the same ping.
        pingId = LocoManager.pingCounter.getAndIncrement();
    }

    /**
     * done keeps a ping that hits both onResponse and onAfterHandle from being reported as failed
     * twice.
     */
    private void finishOnce() {
        if (!done) {
            done = true;
            Logger.debug(LogCategory.LOCO, "Ping failed.");
            FileUtils.writeLog("connection.log", "[PingFailed] [R:" + pingId + "][reason: " + reason + "]");
            NotificationCenter.getInstance().notifyWithoutData(LocoManager.LOCO_KEY_REQUEST_FAILED);
        }
    }

    @Override
    public boolean onSuccess(ResponseParser response) {
        FileUtils.writeLog("connection.log", "[Ping] [R:" + pingId + "]");
        return true;
    }

    @Override
    public void onResponse(ReadableObject body) {
        finishOnce();
    }

    @Override
    public void onAfterHandle(Message msg) {
        finishOnce();
    }


    @Override
    public boolean handleStart(Message msg) {
        FileUtils.writeLog("connection.log", "[Ping] [S:" + pingId + "][reason: " + reason + "]");
        return true;
    }
}
