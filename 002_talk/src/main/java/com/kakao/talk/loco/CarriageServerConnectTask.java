package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

/**
 * Runs on the remote task queue after the ticket server named the carriage server: connects to
 * it and sends LOGIN, whose reply goes to LoginResponseHandler. A failed connect releases the
 * attempt and leaves the status DISCONNECTED.
 */
final class CarriageServerConnectTask implements Runnable {
    private final CarriageServerResponseHandler handler;
    private final String host;
    private final int port;

    CarriageServerConnectTask(final CarriageServerResponseHandler handler, final String host, final int port) {
        this.handler = handler;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        final LocoManager manager = this.handler.owner;
        manager.connectionAttempt.setServerAddress(new ServerAddress(this.host, this.port, null));
        LocoStatus.setGettingTicket();
        manager.connection.handleDisconnect();
        if (manager.connection.started) {
            manager.connection.setLoginInfo(manager.connectionAttempt);
            manager.connection.started = false;
        } else {
            manager.connection = ClientFactory.createJob(manager, manager.connectionAttempt);
        }
        if (!manager.connection.login(new LoginResponseHandler(manager))) {
            Logger.info(LogCategory.LOCO, "Failed to connect carriage server. LocoConnection:%s", manager.connection.toString());
            LocoStatus.setDisconnected();
            manager.connectionAttempt.countDown();
        }
    }
}
