/*
 * Carries STOMP-style text frames over a plain blocking socket. The constructor reduces the server
 * string to a host and port. connect() writes CONNECT, reads the reply on the calling thread,
 * subscribes twice, then starts a reader thread. That thread routes MESSAGE frames by their
 * subscription header until the stream ends, an ERROR frame arrives or a read fails. It then
 * clears connected and closes the socket, which lets join() return. forceDisconnected is set by
 * close() so the read failure it causes is not logged, and the frame counters only feed
 * getSummary().
 */
package com.kakao.talk.image;

import com.kakao.skeleton.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STOMP client of the messenger server: one socket session that delivers the frames of the message
 * subscription to one listener and the answers to pings to the other. MessengerManager connects it
 * on its reconnect thread and then blocks in join() until the session ends.
 */
public class MessengerClient {
    private static final int DEFAULT_PORT = 61613;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final String MESSAGE_DESTINATION = "/user/message";
    private static final String PING_DESTINATION = "/user/ping";
    private static final String MESSAGE_SUBSCRIPTION = "message";
    private static final String PING_SUBSCRIPTION = "ping";

    private final String host;
    private final int port;
    private Socket socket;
    private OutputStream out;
    private Thread reader;
    private org.c.a.e messageListener;
    private org.c.a.e statusListener;
    private volatile boolean connected;
    private volatile boolean forceDisconnected;
    private long connectedAt;
    private int receivedFrames;
    private int sentFrames;

    /**
     * @param server "host:port", optionally with a scheme ("tcp://host:port"); without a port the
     *               STOMP port is used.
     */
    public MessengerClient(String server) {
        // A null or empty server gives an empty host and the default port; everything before "://"
        // and from the first '/' on is dropped.
        String address = server == null ? "" : server.trim();
        int scheme = address.indexOf("://");
        if (scheme >= 0) {
            address = address.substring(scheme + 3);
        }
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        // The last colon separates the port, so "h:abc" keeps host "h" and falls back to the
        // default port, and "h" alone keeps the default port.
        int colon = address.lastIndexOf(':');
        int p = DEFAULT_PORT;
        if (colon >= 0) {
            try {
                p = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                p = DEFAULT_PORT;
            }
            address = address.substring(0, colon);
        }
        this.host = address;
        this.port = p;
    }

    /**
     * Opens the session: CONNECT with the account's token and device, waits for CONNECTED, then
     * subscribes to the message and ping destinations and starts reading frames.
     */
    public synchronized void connect(String token, String uuid, org.c.a.e messageListener, org.c.a.e statusListener,
            String networkType, String networkSubtype) throws IOException {
        this.messageListener = messageListener;
        this.statusListener = statusListener;
        // Each connect makes a new socket and replaces the field, so closeQuietly() only ever
        // closes the latest one.
        socket = new Socket();
        final InputStream in;
        // Any IOException from connecting, writing, reading the reply or subscribing closes the
        // socket before it is rethrown, and connected stays false.
        try {
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        out = socket.getOutputStream();
        in = new BufferedInputStream(socket.getInputStream());

        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("accept-version", "1.1");
        headers.put("host", host);
        headers.put("login", token);
        headers.put("passcode", uuid == null ? "" : uuid);
        headers.put("network-type", networkType == null ? "" : networkType);
        headers.put("network-subtype", networkSubtype == null ? "" : networkSubtype);
        writeFrame("CONNECT", headers, null);

        // The reply is read here, before the reader thread exists, so readLoop never sees the
        // CONNECTED frame.
        org.c.a.b reply = readFrame(in);
        if (reply == null || !"CONNECTED".equals(reply.a())) {
            // A refusal without a message header yields the text "null" in the exception.
            String message = reply == null ? "connection closed" : reply.c().get("message");
            closeQuietly();
            throw new IOException("stomp connect refused: " + message);
        }
        subscribe(MESSAGE_SUBSCRIPTION, MESSAGE_DESTINATION);
        subscribe(PING_SUBSCRIPTION, PING_DESTINATION);
        } catch (IOException e) {
            closeQuietly();
            throw e;
        }
        // Set only after both subscriptions were written, so send() refuses until the session is
        // fully set up.
        connected = true;
        connectedAt = System.currentTimeMillis();

        // join() waits on this thread; if connect failed earlier, reader is still unset (or from
        // an older session) and join() does not block on this attempt.
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(in);
            }
        }, "MessengerClient-" + hashCode());
        reader.start();
    }

    private void subscribe(String id, String destination) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("id", id);
        headers.put("destination", destination);
        headers.put("ack", "auto");
        writeFrame("SUBSCRIBE", headers, null);
    }

    private void readLoop(InputStream in) {
        try {
            org.c.a.b frame;
            // A null frame means the stream ended, possibly in the middle of a frame, and ends the
            // loop like an end of stream.
            while ((frame = readFrame(in)) != null) {
                receivedFrames++;
                if ("MESSAGE".equals(frame.a())) {
                    String subscription = frame.c().get("subscription");
                    // Any subscription other than the ping one, including a missing header, goes
                    // to the message listener.
                    org.c.a.e listener = PING_SUBSCRIPTION.equals(subscription) ? statusListener : messageListener;
                    if (listener != null) {
                        // A listener's RuntimeException is only logged, so one bad frame does not
                        // end the session.
                        try {
                            listener.a(frame);
                        } catch (RuntimeException e) {
                            Logger.warnStack(e);
                        }
                    }
                } else if ("ERROR".equals(frame.a())) {
                    Logger.warnArgsDefault("stomp error : %s", frame.c().get("message"));
                    break;
                }
            }
        } catch (IOException e) {
            // After close() the read fails because the socket was closed on purpose, so the
            // exception is not logged.
            if (!forceDisconnected) {
                Logger.warnStack(e);
            }
        } finally {
            // Runs on every exit of the loop, so connected is false and the socket closed before
            // join() returns.
            connected = false;
            closeQuietly();
        }
    }

    /**
     * Sends a ping payload; the server answers on the ping subscription. False when the session
     * is gone or the write fails.
     */
    public boolean send(String body) {
        if (!connected) {
            return false;
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("destination", PING_DESTINATION);
        headers.put("content-type", "application/json");
        try {
            writeFrame("SEND", headers, body);
            return true;
        } catch (IOException e) {
            Logger.warnStack(e);
            return false;
        }
    }

    /** Blocks until the session ends. */
    public void join() throws InterruptedException {
        Thread t = reader;
        if (t != null) {
            t.join();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** True when close() ended the session rather than the server or the network. */
    public boolean isForceDisconnected() {
        return forceDisconnected;
    }

    public void close() {
        // Set before the socket closes so the reader thread already sees it when its blocked read
        // fails.
        forceDisconnected = true;
        // DISCONNECT is only attempted on a live session; writeFrame would throw anyway once out
        // is unset.
        if (connected) {
            try {
                writeFrame("DISCONNECT", new LinkedHashMap<String, String>(), null);
            } catch (IOException e) {
                // the socket is closed below either way
            }
        }
        connected = false;
        closeQuietly();
    }

    public String getSummary() {
        return String.format("%s:%s connected %s at %s, recv %s, sent %s%s", host, port, connected, connectedAt,
                receivedFrames, sentFrames, forceDisconnected ? ", forced" : "");
    }

    private void closeQuietly() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Synchronized on the client, like connect(), so frames from send() and close() on other
     * threads never interleave their bytes.
     */
    private synchronized void writeFrame(String command, Map<String, String> headers, String body) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        // An empty or null body writes no content-length header; body "{}" is 2 UTF-8 bytes and
        // adds "content-length:2".
        byte[] payload = body == null ? new byte[0] : body.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        if (payload.length > 0) {
            sb.append("content-length:").append(payload.length).append('\n');
        }
        // The blank line ends the headers, and the single zero byte written after the body ends
        // the frame.
        sb.append('\n');
        out.write(sb.toString().getBytes("UTF-8"));
        out.write(payload);
        out.write(0);
        out.flush();
        sentFrames++;
    }

    /** Reads one frame; null at the end of the stream. Heart-beat newlines are skipped. */
    private static org.c.a.b readFrame(InputStream in) throws IOException {
        String command;
        // Empty lines before a command are skipped as heart-beats; end of stream here returns
        // null.
        do {
            command = readLine(in);
            if (command == null) {
                return null;
            }
        } while (command.length() == 0);

        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            // Only the first occurrence of a repeated header is kept, and a line without a colon,
            // or starting with one, is ignored.
            if (colon > 0 && !headers.containsKey(unescape(line.substring(0, colon)))) {
                headers.put(unescape(line.substring(0, colon)), unescape(line.substring(colon + 1)));
            }
        }
        // The stream ended before the blank line that closes the headers.
        if (line == null) {
            return null;
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String length = headers.get("content-length");
        // With a content-length the body may contain zero bytes: exactly that many bytes are read,
        // e.g. 3 for "content-length:3", then one more byte, the terminator, is consumed.
        if (length != null) {
            int remaining = Integer.parseInt(length.trim());
            while (remaining-- > 0) {
                int c = in.read();
                if (c < 0) {
                    return null;
                }
                body.write(c);
            }
            if (in.read() < 0) {
                return null;
            }
        } else {
            // Without a content-length the body runs up to the first zero byte, which is consumed
            // but not stored.
            int c;
            while ((c = in.read()) != 0) {
                if (c < 0) {
                    return null;
                }
                body.write(c);
            }
        }
        return new org.c.a.b(command, headers, body.toByteArray());
    }

    /**
     * Splits on '\n' and drops one trailing '\r', so "CONNECTED\r\n" reads as "CONNECTED"; end of
     * stream returns null even after a partial line.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return null;
            }
            line.write(c);
        }
        String s = line.toString("UTF-8");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static String escape(String s) {
        // Backslashes are doubled first so the escapes added afterwards are not doubled again;
        // "a:b" becomes "a\cb" and null becomes "".
        return s == null ? "" : s.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Maps \n, \c and \r back; any other escaped character stands for itself, so "\\"
            // gives one backslash, and a lone trailing backslash is kept.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'c' ? ':' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
