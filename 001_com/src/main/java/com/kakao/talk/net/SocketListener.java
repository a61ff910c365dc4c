/*
 * Callbacks that SocketWorker fires when a read returns bytes and when the connection closes.
 */
package com.kakao.talk.net;

public interface SocketListener {
    void onClosed();

    void onDataRead();
}
