package com.kakao.talk.loco;

import android.os.Handler;

/**
 * The LOCO session as the request sender sees it: whether the carriage link is up, logged in and
 * encrypted, and a way to queue a packet on it. Every call hands on to LocoManager, which owns
 * the connection.
 */
public final class LocoSession {
    private static final LocoSession instance = new LocoSession();

    private LocoSession() {
    }

    public static LocoSession getInstance() {
        return instance;
    }

    /**
     * True while the carriage socket is open, logged in or not.
     */
    public final boolean isConnected() {
        return LocoManager.getInstance().connection.isConnected();
    }

    /**
     * True once the login on the open socket has completed, so requests can go out at once.
     */
    public final boolean isReady() {
        return LocoManager.getInstance().isAlive();
    }

    /**
     * True when the logged-in link runs over SSL or V2SL.
     */
    public final boolean isSecure() {
        final ServerAddress address = LocoManager.getInstance().getServerAddress();
        return address != null && address.type != null && address.type != SslMode.NO_SSL;
    }

    /**
     * Queues the packet; the handler gets the reply, or what=1 with a LocoException when it can't
     * be sent.
     */
    public final void send(final Handler handler, final Packet packet) {
        LocoManager.getInstance().sendJob(handler, packet);
    }
}
