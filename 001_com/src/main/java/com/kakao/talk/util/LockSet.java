package com.kakao.talk.util;

import com.kakao.skeleton.log.Logger;

import java.util.HashSet;

public final class LockSet<T> {
    private final HashSet<T> lockedItems = new HashSet();

    /**
     * Blocks until no other caller holds an equal item. If interrupted, it keeps waiting, then the
     * item is still taken and the interrupt flag restored, so unlock() is still required.
     */
    public final void lock(T lockedItem) {
        boolean interrupted = false;
        synchronized (this.lockedItems) {
            while (this.lockedItems.contains(lockedItem)) {
                try {
                    this.lockedItems.wait(0);
                } catch (InterruptedException e) {
                    Logger.warn("lock interrupted!");
                    interrupted = true;
                }
            }
            this.lockedItems.add(lockedItem);
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Wakes all waiters; each re-checks its own item.
     */
    public final void unlock(T lockedItem) {
        synchronized (this.lockedItems) {
            this.lockedItems.remove(lockedItem);
            this.lockedItems.notifyAll();
        }
    }
}
