package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileEntry;
import com.nhn.android.tilecache.TileFilter;
import com.nhn.android.tilecache.TileManager;

/**
 * Worker thread that takes messages from connection.loadQueue. A TileEntry goes to the listener, and
 * one the listener declines goes into connection.memoryCache.
 */
public final class EventDispatchThread extends Thread {
    private final TileManager connection;
    private TileFilter listener;
    private volatile boolean stopped;

    public EventDispatchThread(TileManager connection) {
        this.connection = connection;
    }

    /**
     * The flag is set before the post, so the wait woken by the post already sees stopped. The
     * posted string is not a TileEntry and never reaches the listener.
     */
    public final void requestStop() {
        this.stopped = true;
        this.connection.loadQueue.offer("stop");
    }

    public final void setListener(TileFilter l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        do {
            boolean invoked = false;

            boolean signalled = false;
            try {
                signalled = connection.loadQueue.waitForItem();
            } catch (Exception e) {
                // treated as not signalled
            }

            // Checked after every wakeup and before polling, so a stop request ends the loop even
            // while messages are still queued.
            if (stopped) {
                return;
            }

            if (!signalled) {
                continue;
            }

            try {
                Object message = connection.loadQueue.poll();
                if (message != null && message instanceof TileEntry && listener != null) {
                    invoked = listener.accept((TileEntry) message);
                    if (!invoked) {
                        // With no listener set, a TileEntry is neither handed on nor cached.
                        connection.memoryCache.offer(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }

    @Override
    public final void start() {
        // Cleared before the thread starts, so a requestStop made before start is undone here.
        this.stopped = false;
        super.start();
    }

}
