/*
 * Tracks the connection lifecycle of LOCO channels, keeping live connections in a synchronized set
 * and pending requests in a map of latches keyed by packet priority. onRequestSent registers a
 * latch and onPush releases the latch whose key equals the pushed marker's priority. onClosed
 * releases every waiting latch. A connection's disconnect or close is reported only while it is
 * still in the set, so whichever of onDisconnected and onClosed runs first for a connection does
 * the reporting. When reportEvents is set, connect, exception and close events also go to
 * NotificationCenter and LocoManager.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.util.PerfTracker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class ChannelEventHandler implements ConnectionListener {

    /**
     * Keyed by priority, so a second request with the same priority replaces the earlier latch,
     * and onPush then counts down only the newer one.
     */
    private final Map<Integer, CountDownLatch> latches = new ConcurrentHashMap<>();
    private final Set<Connection> channels = Collections.synchronizedSet(new HashSet<Connection>());
    private boolean reportEvents = false;

    public ChannelEventHandler(boolean reportEvents) {
        this.reportEvents = reportEvents;
    }

    @Override
    public final void onPush(ProtocolMarker protocolMarker) {
        Logger.info(LogCategory.LOCO, "Received:%s", protocolMarker);
        if (latches != null) {
            // remove rather than get, so a push releases each latch at most once; a push with no
            // matching request finds null and is ignored.
            CountDownLatch latch = latches.remove(protocolMarker.getPriority());
            if (latch != null) latch.countDown();
        }
    }

    @Override
    public final void onRequestSent(OutgoingPacket outPacket, CountDownLatch latch) {
        latches.put(outPacket.getPriority(), latch);
    }

    @Override
    public final void onConnected(Connection connection) {
        Logger.info(LogCategory.LOCO, "Channel Connected(%s). %s:%s", connection.getClass().getSimpleName(),
                connection.getHostAddress(), connection.getRemotePort());

        channels.add(connection);

        if (reportEvents) {
            NotificationCenter.getInstance().notifyWithoutData(LocoManager.LOCO_KEY_CONNECTED);
        }
    }

    @Override
    public final void onDisconnected(Connection connection, boolean restricted) {
        // Nothing is reported if the connection was never added or was already removed by an
        // earlier onClosed or onDisconnected.
        if (!channels.remove(connection)) return;

        // The restricted case is announced as a login failure with true, and this happens even
        // when reportEvents is false.
        if (restricted) {
            NotificationCenter.getInstance().notifyObservers(LocoManager.LOCO_KEY_LOGIN_FAILED, true);
        }

        if (reportEvents) {
            LocoManager.getInstance().logDisconnect(true);
        }
    }

    /**
     * 소켓 연결 후 Exception 메시지
     */
    @Override
    public final void onFailure(Throwable e, Connection connection) {
        Logger.warn(LogCategory.LOCO, "Exception Caught. %s:%s", connection.getHostAddress(), connection.getRemotePort());

        if (reportEvents) {
            NotificationCenter.getInstance().notifyObservers(LocoManager.LOCO_KEY_EXCEPTION, e);
        }
    }

    @Override
    public final void onClosed(Connection connection) {
        Logger.info(LogCategory.LOCO, "Channel Disconnected. %s:%s", connection.getHostAddress(), connection.getRemotePort());

        PerfTracker.reset();

        if (latches != null) {
            // Every pending latch is counted down before the map is cleared, so threads waiting on
            // a response are woken instead of staying blocked after the channel closes.
            for (CountDownLatch latch : latches.values()) {
                latch.countDown();
            }

            latches.clear();
        }

        // Latches are released even for a connection that was already removed; only the
        // notifications below depend on set membership.
        if (!channels.remove(connection)) return;

        if (reportEvents) {
            // false here tells observers this was an ordinary close, unlike the true sent for a
            // restricted disconnect.
            NotificationCenter.getInstance().notifyObservers(LocoManager.LOCO_KEY_LOGIN_FAILED, false);
            LocoManager.getInstance().logDisconnect(false);
        }
    }
}
