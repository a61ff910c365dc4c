/*
 * Runs a looper thread whose handler downloads tiles for its owning TileDownloader.
 */
package com.nhn.android.maps.internal;

import android.os.Handler;
import android.os.Looper;

final class TileLoaderThread extends Thread {
    final TileDownloader owner;
    private Handler handler = null;

    public TileLoaderThread(TileDownloader owner) {
        this.owner = owner;
    }

    /**
     * Returns null until run has created the handler on the new thread.
     */
    public final Handler getHandler() {
        return this.handler;
    }

    public final void quitLooper() {
        this.handler.getLooper().quit();
    }

    @Override
    public final void run() {
        // The looper must be prepared before the handler is created so the handler binds to this
        // thread. loop then blocks until quitLooper.
        Looper.prepare();
        this.handler = new TileLoadHandler(this);
        Looper.loop();
    }
}
