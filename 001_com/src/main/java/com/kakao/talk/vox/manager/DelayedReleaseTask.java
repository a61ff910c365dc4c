/*
 * Posted by ConnectVssState.stop() one second after the VClient disconnect, it continues teardown
 * by stopping the manager's startingState.
 */
package com.kakao.talk.vox.manager;

final class DelayedReleaseTask implements Runnable {
    final ConnectVssState connectTask;

    DelayedReleaseTask(final ConnectVssState connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public final void run() {
        this.connectTask.manager.startingState.stop();
    }
}
