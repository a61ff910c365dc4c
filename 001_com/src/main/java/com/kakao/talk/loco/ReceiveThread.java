/*
 * Reads frames from one connection on its own thread until the read returns a negative length or
 * the thread is interrupted. An IOException is passed to the owner's listener. On every exit, the
 * channel is closed, the listener is told of the close and the owner's scheduler is started.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.io.IOException;

final class ReceiveThread extends Thread {
    private final Connection channel;
    final LocoConnection owner;

    public ReceiveThread(LocoConnection connection, Connection channel) {
        super("ReceiveDataThread");
        this.owner = connection;
        this.channel = channel;
    }

    @Override
    public final void run() {
        int length;
        try {
            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                length = this.channel.readFrame();
                // A negative length ends the loop as a normal close, without calling onFailure.
                if (length < 0) {
                    break;
                }
            }
        } catch (IOException ioe) {
            Logger.debugException(ioe);
            this.owner.listener.onFailure(ioe, this.channel);
        } finally {
            // Runs on every exit path, including after onFailure.
            this.channel.close();
            this.owner.listener.onClosed(this.channel);
            this.owner.scheduler.start();
        }
    }
}
