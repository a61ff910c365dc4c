package com.kakao.talk.loco;

/**
 * Posted by advanceToNextPort with the port about to be tested, reporting it to the listener as
 * status text.
 */
final class PortProgressTask implements Runnable {
    final LocoAnalyzer owner;
    final int port;

    PortProgressTask(LocoAnalyzer owner, int port) {
        this.owner = owner;
        this.port = port;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onStatus(String.format("Checking... TCP Port:%d", port));
        }
    }
}
