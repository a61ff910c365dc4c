/*
 * Same shape as NoOpRunnable: it holds a controller reference, and its run does nothing.
 */
package com.kakao.talk.vox.manager;

final class NoOpRunnableAlt implements Runnable {
    private final VoxCallController manager;

    NoOpRunnableAlt(VoxCallController manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
    }
}
