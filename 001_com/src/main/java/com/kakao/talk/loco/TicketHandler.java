/*
 * Handles the ticket server's reply naming the carriage server to log in to. On success it updates
 * retry and expiry times and WifiSessionCache, puts the address on the attempt and starts a login
 * whose reply goes to a LoginHandler for the same attempt. On a status reply, finishOnce runs once
 * per handler: it closes the ticket connector, drops the cached endpoint, notifies LOCO_KEY_BEGIN,
 * disconnects with force and releases the attempt.
 */
package com.kakao.talk.loco;

import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.net.ResultCode;

/**
 * loco server의 접속정보를 알려주는 ticket server에 접속하기 위한 handler입니다.
 */
final class TicketHandler extends MainApiHandler {
    final LocoManager manager;
    private final ConnectionAttempt attempt;
    /**
     * Keeps the failure work in finishOnce to a single run per handler.
     */
    private boolean done = false;

    public TicketHandler(LocoManager manager, ConnectionAttempt attempt) {
        super(TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
        this.manager = manager;
        this.attempt = attempt;
    }

    private void finishOnce() {
        if (!done) {
            done = true;
            manager.ticketConnection.close();
            WifiSessionCache.getInstance().removeCurrent();
            NotificationCenter.getInstance().notifyWithoutData(LocoManager.LOCO_KEY_BEGIN);
            manager.disconnect("Can not get carriage server.", true);
            attempt.countDown();
        }
    }

    @Override
    public boolean onSuccess(ResponseParser response) {
        final ReadableObject json = (ReadableObject) response;

        // Setting retryAfter to now ends any wait from an earlier refusal, so canConnect passes
        // its time check again.
        manager.setRetryAfter(System.currentTimeMillis());
        String addr = json.getString(Constants.KEY_HOST);
        int port = json.getInt(Constants.KEY_PORT);
        String voiceServerHost = json.has(Constants.KEY_SESSION_TOKEN) ? json.getString(Constants.KEY_SESSION_TOKEN) : null;
        int voiceServerPort = json.has(Constants.KEY_MESSAGE_COUNT) ? json.getInt(Constants.KEY_MESSAGE_COUNT) : 0;
        long nextTicketTime = 0;
        // Expiry is in seconds: 600 gives nextTicketTime = now + 600000 ms, during which
        // WakeUpTask logs in straight to the cached address; without the key the previous value
        // stays.
        if (json.has(Constants.KEY_TICKET_EXPIRE)) {
            nextTicketTime = json.getInt(Constants.KEY_TICKET_EXPIRE);
            manager.nextTicketTime = System.currentTimeMillis() + nextTicketTime * 1000;
        }

        Logger.info(LogCategory.LOCO, "Success to lookup address from ticket server. Addr:%s, Port:%d", addr, port);
        WifiSessionCache.getInstance().updateCache(manager.ticketConnection.getStats());
        // The address goes on the attempt only; LoginHandler copies it to manager.serverAddress
        // when the login succeeds.
        attempt.setServerAddress(new ServerAddress(addr, port, null));
        // GETTING_TICKET makes a concurrent WakeUpTask return the current attempt instead of
        // starting another.
        LocoStatus.setGettingTicket();
        manager.connection.handleDisconnect();
        // The job built in the LocoManager constructor is reused once, as started flips to false;
        // every later login gets a new job from ClientFactory.
        if (manager.connection.started) {
            manager.connection.setLoginInfo(attempt);
            manager.connection.started = false;
        } else {
            manager.connection = ClientFactory.createJob(manager, attempt);
        }
        // A false return means the login could not start: the status goes back to DISCONNECTED,
        // the attempt is released and the cached address cleared.
        if (!manager.connection.login(new LoginHandler(manager, attempt))) {
            Logger.info(LogCategory.LOCO, "Failed to connect carriage server. LocoConnection:%s", manager.connection.toString());
            LocoStatus.setDisconnected();
            attempt.countDown();
            manager.serverAddress = null;
        }
        // Stored even when the login call fails. A missing host is stored as null and a missing
        // port as 0.
        AppSettings.getInstance().setVoiceServerHost(voiceServerHost);
        AppSettings.getInstance().setVoiceServerPort(voiceServerPort);

        // The ticket connector is closed on success here; finishOnce closes it on failure.
        manager.ticketConnection.close();
        return true;
    }

    @Override
    public void onResponse(ReadableObject out) {
        try {
            // A null reply or one without a status skips retry handling, and the finally block
            // still runs finishOnce.
            if (out != null && out.has(Constants.KEY_STATUS)) {
                int status = out.getInt(Constants.KEY_STATUS);
                Logger.info(LogCategory.LOCO, "Response of BUY. status code:%d", status);
                final ResultCode code = ResultCode.fromCode(status);

                // Only these two codes honour retry-after, in seconds: 30 sets retryAfter = now +
                // 30000, so canConnect refuses for 30 s; other codes leave retryAfter unchanged.
                if (code == ResultCode.CanNotGetCarriageServer || code == ResultCode.UnderMaintenance) {
                    if (out.has(Constants.KEY_RETRY_AFTER)) {
                        long retryAfter = out.getInt(Constants.KEY_RETRY_AFTER);
                        manager.setRetryAfter(System.currentTimeMillis() + retryAfter * 1000);
                    }
                }
            }
        } finally {
            finishOnce();
        }
    }

    @Override
    public void onAfterHandle(Message msg) {
        // If onResponse already ran, done makes this a no-op.
        finishOnce();
    }
}
