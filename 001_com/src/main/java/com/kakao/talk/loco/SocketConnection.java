/*
 * Wraps a plain Socket as a Connection, streaming every received chunk into a LocoBuffer that
 * checks frames. connect must run first: until it succeeds the streams are null, so readFrame
 * returns -1 and sends return false. close waits for the buffer to flush before shutting down the
 * streams and socket, and a closed flag keeps isConnected honest afterwards.
 */
package com.kakao.talk.loco;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnection implements Connection {
    protected final Socket socket;
    private final LocoBuffer<?> frameChecker;
    private InputStream input;
    private OutputStream output;
    private volatile boolean closed = false;

    /**
     * Reused for every read, so at most 4096 bytes are handed to the frame checker per call.
     */
    private byte[] readBuffer = new byte[4096];

    public SocketConnection(final Socket socket, final LocoBuffer<?> frameChecker) {
        this.socket = socket;
        this.frameChecker = frameChecker;
    }

    @Override
    public final int readFrame() throws IOException {
        // Before connect this returns -1, the same value an end of stream gives.
        if (this.input == null) {
            return -1;
        }
        final int read = this.input.read(readBuffer);
        // Only positive counts reach the checker. If it rejects the data the connection is closed,
        // yet the byte count is still returned.
        if (read > 0 && !frameChecker.write(readBuffer, read)) {
            close();
        }
        return read;
    }

    @Override
    public boolean sendPacket(OutgoingPacket packet) throws IOException {
        return writeBytes(packet.getBytes());
    }

    @Override
    public boolean connect(final String address, final int port, final int timeout) throws IOException {
        // Throws on failure or timeout, in which case the streams stay null; otherwise it always
        // returns true.
        socket.connect(new InetSocketAddress(address, port), timeout);
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
        return true;
    }

    protected final boolean writeBytes(byte[] bytes) throws IOException {
        if (this.output != null) {
            this.output.write(bytes);
            return true;
        }
        return false;
    }

    @Override
    public final void close() {
        // Waits on the buffer before anything is torn down. Each later step has its own try, so
        // one failure does not skip the rest, and the flag is set last.
        this.frameChecker.awaitFlush();
        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException e) {
        }
        try {
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException e) {
        }
        try {
            if(this.socket != null) {
                this.socket.shutdownInput();
            }
        } catch (Exception e) {
        }
        try {
            if(this.socket != null) {
                this.socket.shutdownOutput();
            }
        } catch (Exception e) {
        }
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
        }
        this.closed = true;

    }

    @Override
    public final Socket getSocket() {
        return this.socket;
    }

    @Override
    public final boolean isConnected() {
        // Socket.isConnected stays true after the socket is closed, so the closed flag is what
        // reports a torn-down connection.
        return this.socket.isConnected() && !closed;
    }

    @Override
    public final String getHostAddress() {
        return this.socket.getInetAddress().getHostAddress();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any Connection over the same socket, whatever its class; hashCode follows the
        // socket to stay consistent.
        if (obj instanceof Connection) {
            return this.socket.equals(((Connection)obj).getSocket());
        }
        return false;
    }

    @Override
    public final int getRemotePort() {
        return this.socket.getPort();
    }

    @Override
    public int hashCode() {
        return this.socket.hashCode();
    }

}
