/*
 * Sends outgoing LOCO requests one at a time on a single background thread. enqueue wraps each
 * packet in a PendingRequest and adds it to a priority queue; run takes requests in priority
 * order, may first wait on a connection attempt's future, then sends through the LocoClient. login
 * opens the connection and sends the LOGIN packet directly, outside the queue. Failures are
 * reported to the request's Handler as message 1 with a LocoException. stop sets running to false
 * before interrupting the thread, which is how run tells a shutdown from any other interrupt.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CarriageJobQueue implements Runnable {
    private final LocoClient session;
    /**
     * Volatile because callers of stop write it while the worker thread reads it.
     */
    private volatile boolean running = true;
    private Thread thread;
    boolean started = false;
    private final BlockingQueue<PendingRequest> queue;
    private final Connectable stateListener;
    /**
     * run reads this on every loop for the request timeout, so setLoginInfo affects every job
     * taken after the call.
     */
    private ConnectionAttempt loginInfo;

    protected CarriageJobQueue(LocoClient session, Connectable stateListener, ConnectionAttempt authTicket) {
        this.session = session;
        this.stateListener = stateListener;
        this.loginInfo = authTicket;
        // The 10 is only an initial capacity: the queue grows without bound and is ordered by
        // JobPriorityComparator.
        this.queue = new PriorityBlockingQueue<PendingRequest>(10, new JobPriorityComparator(this));
        // The worker starts inside the constructor, so it may already be blocked in take before
        // the constructor returns.
        this.thread = new Thread(this, "CarriageJobThread");
        this.thread.start();
    }

    private void stop() {
        // This must come before the interrupt. run rethrows an interrupt as
        // IllegalThreadStateException while running is still true.
        this.running = false;
        if (this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
        }
        // Pending jobs are drained and failed here, so none are left waiting after stop.
        this.clearQueue();
    }

    public final void clearQueue() {
        while (true) {
            // Polls until the queue is empty rather than clearing it, so that each removed job's
            // handler gets a failure message. Jobs without a handler are dropped without notice.
            PendingRequest job = queue.poll();
            if (job == null) {
                return;
            }
            Handler handler = job.getHandler();
            Logger.error(LogCategory.LOCO, "clear queue:%s. LocoProtocol:%s", queue, job.getRequest());
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
            }
        }
    }

    public final void setLoginInfo(ConnectionAttempt authTicket) {
        this.loginInfo = authTicket;
    }

    /**
     * Stops the queue only when disconnect returns true.
     */
    public final void disconnect(boolean shutdown) {
        if (this.session.disconnect(shutdown)) {
            stop();
        }
    }

    public final boolean login(Handler uiHandler) {
        ServerAddress addr = this.loginInfo.getServerAddress();
        // Connects over TLS unless the security options say plain. A null address or a failed
        // connect returns false without telling uiHandler.
        if (addr != null && this.session.connect(addr.host, addr.port, !this.loginInfo.getConfig().getSecurityOptions().isPlain())) {
            // When a maintenance notice was delivered, nothing is sent and false is returned.
            if (!ApiResponseHandler.notifyIfInMaintenance(uiHandler)) {
                PacketBuilder builder = new PacketBuilder(PacketType.LOGIN);
                builder.appVersion(GlobalApplication.getInstance().getVersionName()).protocolVersion(String.valueOf(1)).osType(Constants.OS_TYPE);
                builder.language(DeviceConfig.getInstance().getLanguage()).loginToken(
                        AppSettings.getInstance().getLoginToken()).deviceUuid(
                        DeviceIdentifier.getInstance().getUuid());
                builder.secured(NetworkConnectivityReceiver.isSecured()).networkOperator(DeviceIdentifier.getInstance().getNetworkOperatorCode()).revision(AppSettings.getInstance().getRevisionNumber());
                // The autoLogin field is only set when auto login is enabled.
                if (AppSettings.getInstance().isAutoLoginEnabled()) {
                    builder.autoLogin(AppSettings.getInstance().isAutoLoginEnabled());
                }
                // Sent straight through the session, so LOGIN skips the queue and its ordering.
                if (this.session.send(new HandlerMessenger(uiHandler), builder.build(), this.loginInfo.getConfig().getRequestTimeout()) != SendResult.Success) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(1, new LocoException("Not connected to LOCO")));
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean enqueue(Handler handler, Packet protocol, Future<ConnectionAttempt> connectFuture, long timeout, Priority priority) {
        // After stop, new jobs are refused. Otherwise offer on an unbounded PriorityBlockingQueue
        // always returns true.
        if (!this.running) {
            return false;
        }
        PendingRequest job = new PendingRequest(protocol, handler, connectFuture, timeout, priority);
        return queue.offer(job);
    }

    public final boolean isConnected() {
        return this.session.isConnected();
    }

    /**
     * Stops the queue only when disconnect returns true.
     */
    public final void handleDisconnect() {
        if (this.session.disconnect()) {
            stop();
        }
    }

    public final long getLastActivity() {
        return this.session.getTimeout();
    }

    public final String getHost() {
        return this.session.getHost();
    }

    public final int getPort() {
        return this.session.getPort();
    }

    public final SslMode getEndpointType() {
        return this.session.getSession();
    }

    @Override
    public final void run() {
        Handler currentHandler = null;
        while (this.running) {
            try {
                PendingRequest job = queue.take();
                Future<ConnectionAttempt> initFuture = job.getFuture();
                if (initFuture != null) {
                    try {
                        // Waits at most the request timeout for the attempt, then calls await on
                        // it. A timeout cancels the future, and any other failure except an
                        // interrupt is only logged, so the send is still tried.
                        initFuture.get(this.loginInfo.getConfig().getRequestTimeout(), TimeUnit.MILLISECONDS).await();
                    } catch (InterruptedException interrupted) {
                        // Remembered so that the catch at the end of the loop can fail this job's
                        // handler during shutdown.
                        currentHandler = job.getHandler();
                        throw interrupted;
                    } catch (TimeoutException timeout) {
                        if (initFuture != null) {
                            initFuture.cancel(true);
                        }
                        Logger.warn(LogCategory.LOCO, "protocol[%s] %s", job.getRequest(), timeout);
                    } catch (Exception exception) {
                        Logger.error(LogCategory.LOCO, "protocol[%s] %s", job.getRequest(), exception);
                    }
                }

                Handler handler = job.getHandler();
                // Kept so that an interrupted send is still reported to its handler
                currentHandler = handler;
                SendResult result = SendResult.Disconnected;

                // Login packets are sent even when the state listener is not alive. Any other
                // packet then keeps the Disconnected result and fails.
                if (Packet.isLogin(job.getRequest()) || this.stateListener.isAlive()) {
                    // isDone selects sendAndWait, which also gets the configured request timeout,
                    // instead of a plain send with only the job's own timeout.
                    if (job.isDone()) {
                        result = this.session.sendAndWait(new HandlerMessenger(handler),
                                job.getRequest(), job.getTimeout(), this.loginInfo.getConfig().getRequestTimeout());
                    } else {
                        result = this.session.send(new HandlerMessenger(handler), job.getRequest(),
                                job.getTimeout());
                    }
                }

                // A failed job with no handler falls through to the next loop without any report.
                if (result != SendResult.Success && handler != null) {
                    handler.sendMessage(handler.obtainMessage(1,
                            new LocoException("Not connected to LOCO")));
                    currentHandler = null;
                    continue;
                }

                currentHandler = null;
            } catch (InterruptedException ie) {
                // An interrupt while running is still true did not come from stop, so the thread
                // ends with IllegalThreadStateException instead of looping.
                if (this.running) {
                    throw new IllegalThreadStateException("Interrupt error.");
                }
                // currentHandler is non-null only when the interrupt came after a job was taken
                // and before its send completed.
                if (currentHandler != null) {
                    currentHandler.sendMessage(currentHandler.obtainMessage(1,
                            new LocoException("Not connected to LOCO")));
                }
                break;
            }
        }
    }

    @Override
    public final String toString() {
        return session.toString();
    }
}
