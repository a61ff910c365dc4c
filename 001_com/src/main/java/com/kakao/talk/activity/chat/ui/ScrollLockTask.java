/*
 * Timer task that runs the given Runnable on the Timer's own thread on each tick. After each run
 * it updates the owner's elapsed time and cancels the owner's whole Timer once more than 8000 ms
 * have passed since start, so the Runnable still runs on the tick that ends it.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;

import java.util.TimerTask;

final class ScrollLockTask extends TimerTask {
    final ScrollLockTimer owner;
    final Runnable runnable;

    ScrollLockTask(ScrollLockTimer owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    public final void run() {
        this.runnable.run();
        this.owner.elapsedTime = System.currentTimeMillis() - this.owner.startTime;
        if (this.owner.elapsedTime > 8000) {
            Logger.info("timeout scroll lock");
            this.owner.timer.cancel();
        }
    }
}
