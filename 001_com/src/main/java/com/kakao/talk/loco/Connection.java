/*
 * Declares the transport a client drives: connect with a timeout, read incoming bytes, send
 * packets, and inspect or close the underlying socket.
 */
package com.kakao.talk.loco;

import java.io.IOException;
import java.net.Socket;

public interface Connection {
    int readFrame() throws IOException;
    boolean sendPacket(final OutgoingPacket packet) throws IOException;
    boolean connect(String address, int port, int timeout) throws IOException;
    void close();
    Socket getSocket();
    boolean isConnected();
    String getHostAddress();
    int getRemotePort();
}
