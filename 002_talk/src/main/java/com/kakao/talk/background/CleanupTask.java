package com.kakao.talk.background;

import java.util.TimerTask;

/**
 * Drops the listeners of one EventHub key once its cleanup delay has passed.
 */
final class CleanupTask extends TimerTask {
    private final EventHub hub;
    private final Object lock;
    private final String what;

    CleanupTask(EventHub hub, Object lock, String what) {
        this.hub = hub;
        this.lock = lock;
        this.what = what;
    }

    @Override
    public final void run() {
        synchronized (lock) {
            hub.listeners.remove(what);
            hub.timers.remove(what);
        }
    }
}
