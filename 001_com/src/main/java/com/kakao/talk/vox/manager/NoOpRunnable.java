/*
 * Runnable bound to a VoxCallController whose run returns at once, doing nothing.
 */
package com.kakao.talk.vox.manager;

final class NoOpRunnable implements Runnable {
    private final VoxCallController manager;

    NoOpRunnable(VoxCallController manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
    }
}
