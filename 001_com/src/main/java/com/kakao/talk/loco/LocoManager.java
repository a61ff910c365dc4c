/*
 * Owns the single client connection state: the ticket connector, the carriage job queue, the
 * current ConnectionAttempt and the shared status. wakeUp submits a WakeUpTask that either pings a
 * logged-in link or starts a ticket lookup or direct login; TicketHandler and LoginHandler then
 * update serverAddress, nextTicketTime, retryAfter and the status. sendJob answers maintenance
 * locally, triggers a wake-up when a link is allowed but not alive, and queues the packet together
 * with that wake-up's Future. A scheduled executor runs delayed pings and disconnects, and run
 * tears everything down when the application disposes the manager.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.FileUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LocoManager implements Action, Connectable {
    // handler keys
    public static final String LOCO_KEY_CONNECTED = Constants.KEY_LOCO_CONNECTED;
    public static final String LOCO_KEY_LOGIN_FAILED = Constants.KEY_LOCO_LOGIN_FAILED;
    public static final String LOCO_KEY_BEGIN = Constants.KEY_LOCO_BEGIN;
    public static final String LOCO_KEY_RETRY = Constants.KEY_LOCO_RETRY;
    public static final String LOCO_KEY_DISCONNECTED = Constants.KEY_LOCO_DISCONNECTED;
    public static final String LOCO_KEY_PING_FAILED = Constants.KEY_LOCO_PING_FAILED;
    public static final String LOCO_KEY_REQUEST_FAILED = Constants.KEY_LOCO_REQUEST_FAILED;
    public static final String LOCO_KEY_EXCEPTION = Constants.KEY_LOCO_EXCEPTION;
    /** EventHub key posted once the login on the carriage link has completed. */
    public static final String LOGIN_EVENT_KEY = Constants.KEY_LOCO_LOGIN;

    /**
     * Shared by all PingHandlers so each ping gets a distinct id for the connection log.
     */
    static final AtomicInteger pingCounter = new AtomicInteger(0);
    LocoConnector ticketConnection;
    CarriageJobQueue connection;
    ServerAddress serverAddress;
    ConnectionAttempt connectionAttempt;
    String disconnectReason;
    /**
     * Epoch millis until which the last ticket's address may be reused for a direct login; 0
     * forces a ticket lookup on the first wake-up. TicketHandler sets it to now + expiry seconds *
     * 1000.
     */
    long nextTicketTime = 0;
    long alarmTime;
    /**
     * Set when a login completes; logDisconnect reports the time since it.
     */
    long connectStartTime;
    /**
     * Milliseconds between keep-alive checks of a logged-in link. The ticket reply's interval
     * replaces the background ping interval it starts with.
     */
    int wakeupDelay = (int) ConnectionManager.getConnectionInfo().getBackgroundPingInterval();
    /**
     * Epoch millis before which canConnect refuses; TicketHandler sets it to now on success and to
     * now + retry seconds * 1000 when the server asks to wait.
     */
    long retryAfter = 0;
    private boolean banned = false;
    /**
     * Written only through the LocoStatus setters; volatile so executor, looper and caller threads
     * see the latest value without a lock.
     */
    static volatile LocoStatus status = LocoStatus.DISCONNECTED;
    /**
     * Set by LoginHandler on InvalidUser; while true canConnect refuses.
     */
    boolean authFailed = false;
    private static volatile LocoManager instance;
    /**
     * Runs wake-ups, status checks and foreground pings.
     */
    private final ExecutorService jobExecutor = ExecutorFactory.newCachedExecutor(new NamedThreadFactory("LocoJobThread"));
    /**
     * Two threads for keep-alive pings and delayed disconnects.
     */
    private final ScheduledExecutorService upSeenExecutor = ExecutorFactory.newScheduledExecutor(2, new NamedThreadFactory("UpSeenThread"));

    public static void logException(Throwable t) {
        FileUtils.writeLog("connection.log", "[Exception] [desc:" + t.getMessage() + "]");
    }

    protected LocoManager() {
        ticketConnection = new LocoConnector();
        // The first attempt has count 0 and no address, so anything awaiting it returns at once;
        // started=true lets the first login reuse this job through setLoginInfo instead of
        // creating a new one.
        connectionAttempt = new ConnectionAttempt(0, null);
        connection = ClientFactory.createJob(this, connectionAttempt);
        connection.started = true;
    }

    public static LocoManager getInstance() {
        if (instance == null) {
            synchronized (LocoManager.class) {
                // Same double-checked pattern as ChatMessageHandler: the second test covers a
                // thread that built the instance while this one waited for the lock.
                if (instance == null) {
                    instance = new LocoManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Try connect loco server. If already initialized connection, re-login to Loco with previous ticket address.
     * If it is fail re-login, re-find server address to ticket server.
     */
    public final Future<ConnectionAttempt> wakeUp(String desc, boolean force) {
        Logger.verbose(LogCategory.LOCO, "WakeUp: %s, locoStatus:%s", desc, status);
        // A LOGIN_COMPLETE status over a dropped socket is reset to DISCONNECTED first, so the
        // WakeUpTask takes the reconnect path instead of pinging.
        if (status == LocoStatus.LOGIN_COMPLETE && !connection.isConnected()) {
            connection.handleDisconnect();
            LocoStatus.setDisconnected();
        }
        // The Future yields the ConnectionAttempt that is current when the task ends; sendJob
        // hands it to enqueue.
        return jobExecutor.submit(new WakeUpTask(this, force, desc));
    }

    @Override
    public final void run() {
        // Drops the link, stops both executors and releases waiters on the current attempt;
        // instance is cleared even if a step throws, so the next getInstance builds a new manager.
        try {
            connection.handleDisconnect();
            upSeenExecutor.shutdown();
            jobExecutor.shutdown();
            connectionAttempt.countDown();
        } finally {
            instance = null;
        }
    }

    /**
     * Remembers the address of the completed login, so the next wake-up goes straight to it, and
     * starts the connection's duration.
     */
    static void onLoginCompleted() {
        final LocoManager manager = getInstance();
        // The attempt's address was set by TicketHandler from the ticket reply or copied by
        // WakeUpTask from the cached address.
        manager.serverAddress = manager.connectionAttempt.getServerAddress();
        manager.connectStartTime = System.currentTimeMillis();
    }

    /**
     * Keep-alive: after the delay, KeepAliveTask pings a link that has been idle for wakeupDelay.
     */
    final void schedulePing(long delayMillis) {
        // Negative delays are clamped to 0, so the ping runs at once.
        upSeenExecutor.schedule(new KeepAliveTask(this), Math.max(delayMillis, 0L), TimeUnit.MILLISECONDS);
    }

    /**
     * After the delay, StatusCheckTask pings a logged-in link or logs in again.
     */
    final void scheduleLogin(long delayMillis) {
        // execute starts the task immediately, so the delay is left to StatusCheckTask itself.
        jobExecutor.execute(new StatusCheckTask(this, delayMillis, false));
    }

    public final void setRetryAfter(long retryAfter) {
        this.retryAfter = retryAfter;
    }

    public final void sendPing(long timeOut, String tag) {
        final PingHandler handler = new PingHandler(this, tag);
        // Pings go at High priority with no wake-up Future; if enqueue refuses, the handler gets a
        // what=1 message carrying a LocoException.
        boolean sent = connection.enqueue(handler, DefaultPackets.newPing(), null, timeOut, Priority.High);
        if (!sent) {
            handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
        }
    }

    public final void sendJob(final Handler handler, final Packet packet) {
        sendJob(handler, packet, Priority.Normal);
    }

    public final void sendJob(final Handler handler, final Packet packet, final Priority priority) {
        boolean inMaintenance = false;
        // During maintenance nothing is queued; a non-null handler gets what=2 with the
        // maintenance JSON instead.
        if (ApiResponseHandler.isInMaintenance()) {
            inMaintenance = true;
            if (handler != null) {
                final Message msg = Message.obtain(handler, 2, ApiResponseHandler.createMaintenanceJson());
                handler.sendMessage(msg);
            }
        }

        if (!inMaintenance) {
            Future<ConnectionAttempt> task = null;
            // A wake-up starts only when connecting is allowed and the link is not logged in;
            // otherwise null goes to enqueue.
            if (canConnect() && !isAlive()) {
                task = wakeUp("Failed to request job(" + packet.getType() + "). try connect to Loco.", false);
            }
            final long timeOut = connectionAttempt.getConfig().getRequestTimeOut();
            final boolean sent = connection.enqueue(handler, packet, task, timeOut, priority);
            // With a null handler a refused packet is dropped without any notice.
            if (!sent && handler != null) {
                handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
            }
        }
    }

    public final void sendForegroundPing(final String tag) {
        final long interval = connectionAttempt.getConfig().getRequestTimeOut();
        // Only a logged-in link is pinged, on jobExecutor through ReconnectTask with the request
        // timeout; otherwise LOCO_KEY_REQUEST_FAILED observers are told at once.
        if (status == LocoStatus.LOGIN_COMPLETE) {
            jobExecutor.execute(new ReconnectTask(this, interval, tag));
        } else {
            NotificationCenter.getInstance().notifyWithoutData(LOCO_KEY_REQUEST_FAILED);
        }
    }

    public final void logDisconnect(final boolean up) {
        final String almStr = DateTimeUtils.formatShortDateTime(alarmTime);
        // up is logged as the Forced flag; Duration is now minus connectStartTime, which still
        // reads 0 if no login has completed.
        FileUtils.writeLog("connection.log", "[Disconnect] [Forced:" + up + "][alm at:" + almStr + "][Duration:" + (System.currentTimeMillis() - connectStartTime) + "]");
    }


    public final void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }


    public final void disconnect(final String reason, final boolean forced) {
        // The disconnect runs later on the remote task queue, not on the caller's thread.
        TaskQueue.getInstance().postRemoteTask(new DisconnectTask(this, reason, forced));
    }

    /**
     * The same disconnect after a delay, on the scheduled executor.
     */
    public final void disconnect(final String reason, final long delayMillis, final boolean forced) {
        upSeenExecutor.schedule(new DisconnectTask(this, reason, forced), delayMillis, TimeUnit.MILLISECONDS);
    }

    public final boolean canConnect() {
        // All three must be clear: after a retry-after of 30 seconds, retryAfter = now + 30000 and
        // canConnect is false for the next 30 s.
        if (banned || authFailed || System.currentTimeMillis() < retryAfter) {
            return false;
        }

        return true;
    }

    public final ScheduledExecutorService getUpSeenExecutor() {
        return upSeenExecutor;
    }


    public final void logout() {
        // Queued packets are dropped and the status reset before observers of the profile event
        // are notified.
        connection.clearQueue();
        LocoStatus.setDisconnected();
        NotificationCenter.getInstance().notifyWithoutData(MainTabActivity.PROFILE_EVENT_KEY);
    }

    @Override
    public final boolean isAlive() {
        // Both must hold: a connected socket still logging in, or a logged-in status over a
        // dropped socket, is not alive.
        return connection.isConnected() && status == LocoStatus.LOGIN_COMPLETE;
    }

    public final long getPingTime() {
        // Returns 0 when not alive, so pingIfForeground sees the whole epoch as elapsed and calls
        // sendForegroundPing.
        return isAlive() ? connection.getLastActivity() : 0L;
    }

    public final void clearServerAddress() {
        this.serverAddress = null;
    }

    public final void pingIfForeground() {
        long now = System.currentTimeMillis();
        long pingTime = getPingTime();

        // With a 60000 ms interval, activity 90000 ms ago sends a foreground ping and activity
        // 30000 ms ago sends nothing.
        if (now - pingTime > ConnectionManager.getConnectionInfo().getForegroundPingInterval()) {
            sendForegroundPing("foreground ping");
        }
    }

    public final ServerAddress getServerAddress() {
        if (status != LocoStatus.LOGIN_COMPLETE)
            return null;
        // Built fresh from the live connection rather than from the cached serverAddress field,
        // and null unless logged in.
        return new ServerAddress(connection.getHost(), connection.getPort(), connection.getEndpointType());
    }
}
