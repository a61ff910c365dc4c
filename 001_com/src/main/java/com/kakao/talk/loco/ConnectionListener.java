/*
 * Events a connection reports: pushed packets, a sent request together with the latch that
 * sendAndWait then awaits, and connect, disconnect, failure and close.
 */
package com.kakao.talk.loco;

import java.util.concurrent.CountDownLatch;

public interface ConnectionListener {
    void onPush(ProtocolMarker pushedPacket);

    void onRequestSent(OutgoingPacket requestPacketId, CountDownLatch latch);


    void onConnected(Connection connection);

    void onDisconnected(Connection connection, boolean manualShutdown);

    void onFailure(Throwable e, Connection connection);

    void onClosed(Connection connection);
}
