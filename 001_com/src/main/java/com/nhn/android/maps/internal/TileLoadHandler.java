/*
 * Receives the loader thread's messages and, on message 1, loads tiles one by one until none is
 * pending.
 */
package com.nhn.android.maps.internal;

import android.os.Handler;
import android.os.Message;

final class TileLoadHandler extends Handler {
    final TileLoaderThread thread;

    TileLoadHandler(TileLoaderThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // keep loading until no tile is pending
                while (true) {
                    // The loop drains every pending tile, so later queued signals find an empty
                    // map and return at once.
                    if (!this.thread.owner.loadNextTile()) {
                        return;
                    }
                }
            default:
        }
    }
}
