/*
 * Repeats a Runnable on a background Timer, first after 200 ms and then every 400 ms, until cancel
 * or ScrollLockTask's 8000 ms limit stops it.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;

import java.util.Timer;

public final class ScrollLockTimer {
    long elapsedTime;
    long startTime;
    /**
     * Created once per instance, so after cancel or the timeout, start throws
     * IllegalStateException.
     */
    Timer timer = new Timer();

    public final void cancel() {
        this.timer.cancel();
        Logger.debug("cancel");
    }

    public final void start(Runnable runnable) {
        this.startTime = System.currentTimeMillis();
        this.timer.schedule(new ScrollLockTask(this, runnable), 200, 400);
    }
}
