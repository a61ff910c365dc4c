/*
 * Runs a LocoClient built from ClientFactory.plainConfig against a loopback ServerSocket. A thread
 * started by serveOne reads one request with PacketHeader and LocoPacketCodec and, if asked,
 * answers it in two writes. The tests cover a reply reaching the callback, a pending request
 * failing when the server closes without answering, send refused after disconnect, and connect
 * failing on a closed port. tearDown disconnects the client and closes the server so that nothing
 * carries over into the next test.
 */
package com.kakao.talk.loco;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kakao.skeleton.json.ReadableObject;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** A LOCO request over a plain socket to a local server, its reply matched to the caller. */
public class LocoSessionTest extends AppTestCase {
    /**
     * Replaced by each serveOne call and closed in tearDown.
     */
    private ServerSocket server;
    private LocoClient client;

    @After
    public void tearDown() throws Exception {
        if (client != null) client.disconnect(false);
        if (server != null) server.close();
    }

    /** Reads one request, answers with the same id and method, the reply body carrying what it read. */
    private Thread serveOne(boolean reply) throws Exception {
        // Port 0 lets the system choose a free port, read back with getLocalPort. A backlog of 1
        // is enough for the single client.
        server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] header = new byte[Packet.HEADER_SIZE];
                // The header is read first because its body length says how many bytes follow.
                // readFully blocks until they all arrive, or throws at end of stream.
                in.readFully(header);
                PacketHeader h = new PacketHeader(header);
                byte[] body = new byte[h.getBodyLength()];
                in.readFully(body);
                Packet req = (Packet) new LocoPacketCodec(4096).decode(header, body);
                // With reply false, the try-with-resources closes the socket right after the read,
                // and that close is what fails the client's pending request.
                if (!reply) return;
                // The answer copies the request's id and method because replies are matched on
                // both. echo returns the request's appVer, which shows the body arrived intact.
                Packet answer = new PacketBuilder(req.getPacketId(), ResultCode.SUCCESS, req.getType())
                        .put("status", 0).put("echo", req.getBodyObject().getString("appVer")).build();
                OutputStream out = s.getOutputStream();
                byte[] bytes = answer.getBytes();
                // Split in two writes: the reader has to join frames.
                out.write(bytes, 0, 10);
                out.flush();
                out.write(bytes, 10, bytes.length - 10);
                out.flush();
                // Any exception, including one from tearDown closing the sockets, ends the thread
                // quietly.
                in.read(); // hold the socket until the client closes
            } catch (Exception ignored) {
            }
        });
        t.start();
        return t;
    }

    @Test
    public void requestGetsItsReplyBody() throws Exception {
        serveOne(true);
        client = ClientFactory.createClient(ClientFactory.plainConfig);
        assertTrue(client.connect("127.0.0.1", server.getLocalPort(), false));
        assertSame(SslMode.NO_SSL, client.getSession());

        LocoPacketTest.Recorder cb = new LocoPacketTest.Recorder();
        // appVersion puts appVer into the request body, where the server reads it for echo.
        Packet login = new PacketBuilder(PacketType.LOGIN).appVersion("3.0.1").build();
        assertSame(SendResult.Success, client.send(cb, login, 10000));
        assertTrue(cb.done.await(10, TimeUnit.SECONDS));
        assertNull(cb.error.get());
        // onResponse receives the reply body as a ReadableObject, not the packet.
        ReadableObject body = (ReadableObject) cb.response.get();
        assertEquals(0, body.getInt("status"));
        assertEquals("3.0.1", body.getString("echo"));
    }

    @Test
    public void pendingRequestFailsWhenServerClosesAndSendAfterCloseIsRefused() throws Exception {
        serveOne(false);
        client = ClientFactory.createClient(ClientFactory.plainConfig);
        assertTrue(client.connect("127.0.0.1", server.getLocalPort(), false));
        LocoPacketTest.Recorder cb = new LocoPacketTest.Recorder();
        assertSame(SendResult.Success, client.send(cb, new PacketBuilder(PacketType.PING).build(), 10000));
        // The server closes without answering, so done is released through onError with a
        // LocoException.
        assertTrue(cb.done.await(10, TimeUnit.SECONDS));
        assertTrue(cb.error.get() instanceof LocoException);

        client.disconnect(false);
        assertFalse(client.isConnected());
        // Once disconnected, send returns Disconnected instead of Success.
        assertSame(SendResult.Disconnected, client.send(new LocoPacketTest.Recorder(), new PacketBuilder(PacketType.PING).build(), 1000));
    }

    @Test
    public void connectToClosedPortFails() throws Exception {
        // Binding and then closing the socket yields a local port with no listener, so connect
        // returns false and the client stays disconnected.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        client = ClientFactory.createClient(ClientFactory.plainConfig);
        assertFalse(client.connect("127.0.0.1", port, false));
        assertFalse(client.isConnected());
    }
}
