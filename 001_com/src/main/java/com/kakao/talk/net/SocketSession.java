/*
 * Keeps the host, port and listener for one TCP connection. The first send starts a SocketWorker
 * thread, and every send queues its bytes on that worker. stop empties the worker's queue and
 * interrupts the thread.
 */
package com.kakao.talk.net;

public final class SocketSession {
    String host;
    int port;
    SocketListener listener;
    private SocketWorker worker;

    public SocketSession(String host, int port, SocketListener socketListener) {
        this.host = host;
        this.port = port;
        this.listener = socketListener;
    }

    public final void stop() {
        if (this.worker != null) {
            this.worker.clear();
            this.worker.interrupt();
        }
    }

    public final void send(byte[] bArr) {
        if (this.worker == null) {
            this.worker = new SocketWorker(this);
            this.worker.start();
        }
        this.worker.enqueue(bArr);
    }
}
