/*
 * Runs startingState's stop on the connect state's manager; that state's stop posts this task with
 * a one-second delay.
 */
package com.kakao.talk.vox.manager;

final class DelayedDisconnectTask implements Runnable {
    final ConnectClientState state;

    DelayedDisconnectTask(ConnectClientState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        this.state.manager.startingState.stop();
    }
}
