package com.kakao.talk.loco;

/**
 * When run, calls disconnect(true) on the connection, the same as ScheduledReconnectTask.
 */
final class ForcedReconnectTask implements Runnable {
    final LocoConnection connector;

    ForcedReconnectTask(LocoConnection connection) { this.connector = connection; }
    @Override
    public final void run() { this.connector.disconnect(true); }
}
