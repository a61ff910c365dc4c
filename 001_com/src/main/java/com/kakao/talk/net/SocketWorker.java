/*
 * A background thread that opens a socket to the session's host and port, then loops every 50 ms.
 * Each pass takes the oldest queued payload, writes it and does one blocking read, calling
 * onDataRead when bytes arrive. Sender threads share the queue, which is guarded by its own
 * monitor. On exit the thread closes its streams and socket, and it calls onClosed unless it was
 * stopped by an interrupt.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class SocketWorker extends Thread {
    final SocketSession session;
    /**
     * A FIFO: entries are added at the end and taken from index 0, always while holding this
     * list's lock.
     */
    private ArrayList<ByteBuffer> queue = new ArrayList<>();

    SocketWorker(SocketSession socketSession) {
        this.session = socketSession;
    }

    private byte[] poll() {
        byte[] bArr = null;
        synchronized (this.queue) {
            if (!this.queue.isEmpty()) {
                ByteBuffer byteBuffer = this.queue.remove(0);
                if (byteBuffer != null) {
                    // array() returns the array that ByteBuffer.wrap shares, which is the caller's
                    // own array. A change made to it after send alters the bytes written.
                    bArr = byteBuffer.array();
                }
            }
        }
        return bArr;
    }

    final void clear() {
        synchronized (this.queue) {
            this.queue.clear();
        }
    }

    final void enqueue(byte[] bArr) {
        synchronized (this.queue) {
            this.queue.add(ByteBuffer.wrap(bArr));
        }
    }

    @Override
    public final void run() {
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] bArr = new byte[1024];
        boolean stoppedBySleep = false;
        try {
            // If the connect fails, the general catch handles it with socket still null, and
            // onClosed still fires.
            socket = new Socket(InetAddress.getByName(this.session.host), this.session.port);
            Logger.debug("Socket Open : %s:%d", this.session.host, Integer.valueOf(this.session.port));
            // A read that waits 20000 ms with no reply throws SocketTimeoutException. That ends
            // the loop through the general catch, and onClosed follows.
            socket.setSoTimeout(20000);
            while (!isInterrupted()) {
                if (socket.isConnected()) {
                    if (outputStream == null) {
                        outputStream = socket.getOutputStream();
                    }
                    if (inputStream == null) {
                        inputStream = socket.getInputStream();
                    }
                    if (outputStream != null && inputStream != null) {
                        byte[] data = poll();
                        if (data != null) {
                            outputStream.write(data);
                            // One read of up to 1024 bytes after each write; only the count is
                            // used. Bytes beyond 1024 stay in the stream and are read after the
                            // next write.
                            int read = inputStream.read(bArr, 0, bArr.length);
                            Logger.debug("read bytes : %d", Integer.valueOf(read));
                            if (read > 0 && this.session.listener != null) {
                                this.session.listener.onDataRead();
                            }
                        }
                    }
                }
                // An interrupt raised here throws InterruptedException and clears the interrupt
                // flag. The flag is cleared, so isInterrupted() can no longer detect the stop,
                // which is why stoppedBySleep records it.
                sleep(50);
            }
        } catch (InterruptedException e) {
            // Interrupted while sleeping: close without notifying the listener
            stoppedBySleep = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An interrupt noticed at the loop test leaves the flag set, so that path also skips
            // onClosed. Errors and timeouts notify the listener.
            if (!stoppedBySleep && !isInterrupted() && this.session.listener != null) {
                this.session.listener.onClosed();
            }
        }
    }
}
