package com.kakao.talk.loco;

/**
 * When run, calls disconnect(true) on the connection, the same as ForcedReconnectTask.
 */
final class ScheduledReconnectTask implements Runnable {
    final LocoConnection connector;

    ScheduledReconnectTask(LocoConnection connection) { this.connector = connection; }
    @Override
    public final void run() { this.connector.disconnect(true); }
}
