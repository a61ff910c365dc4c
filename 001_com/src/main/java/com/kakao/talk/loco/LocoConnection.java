/*
 * Client connection that opens a socket to a host, sends request packets, writes responses, and
 * feeds received bytes into a LocoBuffer whose decoded values come back to this object through
 * accept. Each send first registers the packet with the SendQueue, so a timeout or a failed write
 * reaches the request's callback. sendAndWait also waits on a latch it hands to the listener.
 * connect replaces any earlier socket and reader thread, resets the buffer and the queue, and
 * starts a ReceiveThread; disconnect closes the socket, notifies the listener and interrupts that
 * thread.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.PerfTracker;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

public abstract class LocoConnection<T> implements LocoClient, ResultCallback<T>, PacketSink {
    private String host;
    private int port;
    private Connection connection;
    private final LocoBuffer<T> buffer;
    protected final ConnectionListener listener;
    /**
     * Tracks pending requests and their ack timeouts.
     */
    protected SendQueue scheduler;
    private final ConnectionConfig policy;
    /**
     * Starts at -1; getTimeout returns this value.
     */
    protected long lastPing = -1L;
    private Thread readerThread;
    /**
     * Set by connect to the kind of socket it chose.
     */
    private SslMode connectionType;

    public LocoConnection(ConnectionConfig policy, SendQueue scheduler, ConnectionListener listener, LocoBuffer<T> buffer) {
        this.policy = policy;
        this.scheduler = scheduler;
        this.listener = listener;
        this.buffer = buffer;
        // Registers this object as the buffer's listener, so decoded values arrive through accept.
        this.buffer.setListener(this);
    }

    /**
     * Returns false without sending when the socket is down; a send exception forces a disconnect
     * with shutdown true.
     */
    private boolean writePacket(OutgoingPacket packet) {
        if (connection.isConnected()) {
            try {
                connection.sendPacket(packet);
                return true;
            } catch (Exception e) {
                Logger.debug(e);
                disconnect(true);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final SendResult send(RequestCallback callback, OutgoingPacket packet, long ackTimeout) {
        if (!isConnected()) {
            Logger.warn(LogCategory.LOCO, "Not Connected. %s", packet);
            return SendResult.Disconnected;
        }

        scheduler.enqueue(packet, callback, ackTimeout, new ForcedReconnectTask(this));
        PerfTracker.start(String.valueOf(packet.getPriority()));

        // Rechecked because the socket may drop between the first check and here.
        if (connection.isConnected()) {
            if (callback != null) {
                callback.onSend(packet);
            }

            if (writePacket(packet)) {
                Logger.verbose(LogCategory.LOCO, "Request. Data:%s", packet);
                return SendResult.Success;
            } else {
                Logger.verbose(LogCategory.LOCO, "Failed to write. Data:%s", packet);

                // find removes the pending entry and cancels its timeout, so the error reaches the
                // callback once, here, and not again from the timeout.
                RequestCallback callBack = scheduler.find(packet);
                if (null != callBack) {
                    callBack.onError(new LocoException("failed to write data."));
                }
                return SendResult.FailedToWrite;
            }
        } else {
            return SendResult.Disconnected;
        }
    }

    @Override
    public final SendResult sendAndWait(RequestCallback callback, OutgoingPacket packet, long ackTimeout, long waitingTimeout) throws InterruptedException {
        if (!isConnected()) {
            Logger.warn(LogCategory.LOCO, "Not Connected. %s", packet);
            return SendResult.Disconnected;
        }

        scheduler.enqueue(packet, callback, ackTimeout, new ScheduledReconnectTask(this));
        PerfTracker.start(String.valueOf(packet.getPriority()));

        if (connection.isConnected()) {

            if (callback != null) {
                callback.onSend(packet);
            }

            if (writePacket(packet)) {
                Logger.verbose(LogCategory.LOCO, "Request. Data:%s", packet);

                final CountDownLatch latch = new CountDownLatch(1);
                listener.onRequestSent(packet, latch);
                if (latch.await(waitingTimeout, TimeUnit.MILLISECONDS)) {
                    return SendResult.Success;
                } else {
                    return SendResult.ResponseTimeOut;
                }
            } else {
                Logger.verbose(LogCategory.LOCO, "Failed to write. Data:%s", packet);

                RequestCallback callBack = scheduler.find(packet);
                if (null != callBack) {
                    callBack.onError(new LocoException("failed to write data."));
                }
                return SendResult.FailedToWrite;
            }
        } else {
            return SendResult.Disconnected;
        }
    }

    @Override
    public final String getHost() {
        return host;
    }

    @Override
    public final void deliver(OutgoingPacket packet) {
        if (!isConnected()) {
            Logger.warn(LogCategory.LOCO, "Response failed because not connected.");
        } else {
            Logger.verbose(LogCategory.LOCO, "Response:%s", packet.toString());
            writePacket(packet);
        }
    }

    @Override
    public final boolean connect(String host, int port, boolean forSpeedTest) {
        synchronized (this) {
            this.host = host;
            this.port = port;

            try {
                if (buffer == null) {
                    throw new IllegalStateException("ProtocolDecoder is unset.");
                }

                // The old socket and reader thread are torn down before a new socket is made.
                if (connection != null) {
                    connection.close();
                }
                if (readerThread != null) {
                    readerThread.interrupt();
                    readerThread = null;
                }

                if (forSpeedTest) {
                    if (policy.isUseV2SL()) {
                        connection = new SecureSocket(new Socket(), buffer);
                        connectionType = SslMode.V2SL;
                    } else {
                        SSLSocket socket = BaseCompatibility.getInstance().createTlsSocket();
                        socket.setUseClientMode(true);
                        connection = new SocketConnection(socket, buffer);
                        connectionType = SslMode.SSL;
                    }
                } else {
                    connection = new SocketConnection(new Socket(), buffer);
                    connectionType = SslMode.NO_SSL;
                }

                Logger.verbose(LogCategory.LOCO, "Try Connecting...%s:%d", host, port);
                Logger.info(LogCategory.LOCO, "connection policy : %s, useSsl : %s", policy.toString(), forSpeedTest);

                // A failed or throwing connect returns false before the buffer, queue or reader
                // thread are touched.
                if (!connection.connect(host, port, policy.getConTimeOutMillis())) {
                    Logger.error("Failed to connect as blocking connection");
                    return false;
                }
            } catch (Exception e) {
                Logger.error(e);
                return false;
            }

            // Stale bytes are dropped before the listener is told and reading starts on a new
            // ReceiveThread.
            buffer.release();
            listener.onConnected(connection);
            scheduler.clearAll();
            readerThread = new ReceiveThread(this, connection);
            readerThread.start();
            return true;
        }
    }

    @Override
    public final boolean disconnect(boolean shutdown) {
        if (isConnected()) {
            try {
                connection.close();
            } finally {
                listener.onDisconnected(connection, shutdown);

                if (readerThread != null) {
                    readerThread.interrupt();
                    readerThread = null;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getPort() {
        return port;
    }

    @Override
    public final long getTimeout() {
        return lastPing;
    }

    @Override
    public final boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    @Override
    public final boolean disconnect() {
        return disconnect(true);
    }

    @Override
    public final SslMode getSession() {
        return connectionType;
    }
}
