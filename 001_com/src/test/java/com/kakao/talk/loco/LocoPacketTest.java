/*
 * Runs the LOCO packet path in memory. PacketBuilder produces bytes whose header is checked field
 * by field, and LocoPacketCodec reads the body size from the header and decodes the body back. A
 * LocoBuffer with a LocoFrameCodec added decrypts EncryptingEncoder frames and rebuilds packets
 * from a split stream. Other tests cover the static packet id counter, which nextPacketId, id-less
 * builders and copyOf share, and LocoScheduler's matching of replies to pending callbacks, its
 * timeout and its start and clearAll cycle.
 */
package com.kakao.talk.loco;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kakao.skeleton.json.ReadableObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The LOCO packet (22-byte little-endian header, BSON body), V2SL frames, packet ids and reply matching. */
public class LocoPacketTest extends AppTestCase {

    @Test
    public void headerIsLittleEndianWithNulPaddedMethodAndBsonBodyRoundTrips() {
        Packet p = new PacketBuilder(12345, ResultCode.SUCCESS, PacketType.CHECKIN).setChatId(77L).put("host", "h").build();
        byte[] bytes = p.getBytes();
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Offsets read here: packet id as an int at 0, a short at 4 (0 for this packet), the
        // method name from 6 padded with zero bytes through 17, and the body length as an int at
        // 18. That is 4 + 2 + 12 + 4, the 22-byte header.
        assertEquals(12345, bb.getInt(0));
        assertEquals(0, bb.getShort(4));
        // The end index is exclusive, so this takes bytes 6 to 16. "CHECKIN" fills seven of them
        // and the other four must be zero, which the default contents of expected supply.
        byte[] method = Arrays.copyOfRange(bytes, 6, 17);
        byte[] expected = new byte[11];
        System.arraycopy("CHECKIN".getBytes(), 0, expected, 0, 7);
        assertArrayEquals(expected, method);
        assertEquals(0, bytes[17]);
        int bodyLength = bb.getInt(18);
        // The length field counts only the bytes after the header, so it equals the total size
        // minus HEADER_SIZE.
        assertEquals(bytes.length - Packet.HEADER_SIZE, bodyLength);
        assertTrue(bodyLength > 0);

        // What the receiving side does with the same bytes.
        LocoPacketCodec codec = new LocoPacketCodec(4096);
        // getBodySize needs only the header, which is how a reader knows how many body bytes to
        // wait for before calling decode.
        byte[] header = Arrays.copyOf(bytes, Packet.HEADER_SIZE);
        assertEquals(bodyLength, codec.getBodySize(header));
        Packet in = (Packet) codec.decode(header, Arrays.copyOfRange(bytes, Packet.HEADER_SIZE, bytes.length));
        assertSame(PacketType.CHECKIN, in.getType());
        assertEquals(12345, in.getPacketId());
        assertTrue(in.checkIntegrity());
        ReadableObject body = in.getBodyObject();
        // chatId comes back from the BSON body, so setChatId writes into the body, not into the
        // header.
        assertEquals(77L, body.getLong("chatId"));
        assertEquals("h", body.getString("host"));
    }

    @Test
    public void emptyBodyIsHeaderOnly() {
        // A builder given only a type writes no body: the length field is 0 and getBodyObject
        // returns null rather than an empty document.
        Packet ping = new PacketBuilder(PacketType.PING).build();
        assertEquals(Packet.HEADER_SIZE, ping.getBytes().length);
        assertEquals(0, ping.getBodyLength());
        assertNull(ping.getBodyObject());
    }

    @Test
    public void v2slFramesAreDecryptedAndJoinedIntoPackets() throws Exception {
        // The input stack ClientFactory builds when V2SL is on: frame codec, then packet codec.
        LocoBuffer<Object> buffer = new LocoBuffer<>(new LocoPacketCodec(4096));
        buffer.addCodec(new LocoFrameCodec());
        List<Packet> got = new CopyOnWriteArrayList<>();
        // The listener may run off the test thread, so the list is a concurrent one and is read
        // only after awaitFlush.
        buffer.setListener(p -> got.add((Packet) p));

        EncryptingEncoder encoder = new EncryptingEncoder();
        byte[] first = encoder.encrypt(new PacketBuilder(111, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(5L).build());
        byte[] second = encoder.encrypt(new PacketBuilder(112, ResultCode.SUCCESS, PacketType.PING).build());
        // Each frame begins with a little-endian int giving the length of what follows, which is
        // the frame size minus the 4 bytes of the prefix.
        assertEquals(first.length - 4, ByteBuffer.wrap(first).order(ByteOrder.LITTLE_ENDIAN).getInt());
        byte[] stream = new byte[first.length + second.length];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);
        // Arrives in pieces that cut through frames.
        int cut = first.length - 3;
        assertTrue(buffer.write(Arrays.copyOf(stream, cut), cut));
        assertTrue(buffer.write(Arrays.copyOfRange(stream, cut, stream.length), stream.length - cut));
        buffer.awaitFlush();

        // Both packets come out in the order sent, and the first keeps its body through encryption
        // and decryption.
        assertEquals(2, got.size());
        assertEquals(111, got.get(0).getPacketId());
        assertEquals(5L, got.get(0).getBodyObject().getLong("chatId"));
        assertSame(PacketType.PING, got.get(1).getType());
    }

    @Test
    public void idsStartAfter10000AndWrapAt100000() {
        // The counter is static and shared with other tests, so its current value is unknown. The
        // test only bounds it, then advances it to 100000.
        int id = Packet.nextPacketId();
        assertTrue(id > 10000 && id <= 100000);
        while (id != 100000) {
            id = Packet.nextPacketId();
        }
        // The id after 100000 is 10001, so the sequence runs 99999, 100000, 10001, 10002.
        assertEquals(10001, Packet.nextPacketId());
        // A builder with no explicit id draws the next id (10002), and copyOf draws a fresh one
        // (10003) instead of keeping the original's.
        Packet p = new PacketBuilder(PacketType.PING).build();
        assertEquals(10002, p.getPacketId());
        assertEquals(10003, Packet.copyOf(p).getPacketId());
    }

    @Test
    public void replyMatchesOnIdAndMethodOnlyAndTimeoutFailsOnce() throws Exception {
        LocoScheduler scheduler = new LocoScheduler(1);
        Packet request = new PacketBuilder(20000, ResultCode.SUCCESS, PacketType.LOGIN).put("a", 1).build();
        Recorder cb = new Recorder();
        // The arguments are the request, its callback, a timeout in milliseconds and the task run
        // when the timeout fires.
        scheduler.enqueue(request, cb, 60000, () -> { });

        Packet otherMethod = new PacketBuilder(20000, ResultCode.SUCCESS, PacketType.PING).build();
        Packet otherId = new PacketBuilder(20001, ResultCode.SUCCESS, PacketType.LOGIN).build();
        // Matching needs both the packet id and the method: the same id with PING, or LOGIN under
        // another id, finds nothing. The reply's body ("status" rather than "a") plays no part.
        assertNull(scheduler.find(otherMethod));
        assertNull(scheduler.find(otherId));
        Packet reply = new PacketBuilder(20000, ResultCode.SUCCESS, PacketType.LOGIN).put("status", 0).build();
        assertSame(cb, scheduler.find(reply));
        // A successful find removes the entry, so the same reply a second time matches nothing.
        assertNull("settled once", scheduler.find(reply));

        // Unanswered: the timeout fails the callback and runs the reconnect task.
        Recorder late = new Recorder();
        CountDownLatch timedOut = new CountDownLatch(1);
        // The 10 ms timeout fires the task, which releases the latch. The 5-second bound makes a
        // missing timeout fail the test instead of hanging it.
        scheduler.enqueue(otherId, late, 10, timedOut::countDown);
        assertTrue(timedOut.await(5, TimeUnit.SECONDS));
        assertTrue(late.error.get() instanceof LocoException);
        // A timed-out entry is removed as well, so a late reply finds nothing.
        assertNull(scheduler.find(otherId));

        // Closing the session (start) fails what is still pending and cancels later requests.
        Recorder pending = new Recorder();
        scheduler.enqueue(request, pending, 60000, () -> { });
        scheduler.start();
        assertTrue(pending.error.get() instanceof LocoException);
        Recorder after = new Recorder();
        scheduler.enqueue(otherMethod, after, 60000, () -> { });
        // After start, enqueue fails the callback at once until clearAll. After that, requests are
        // accepted and matched again.
        assertTrue(after.error.get() instanceof LocoException);
        scheduler.clearAll();
        Recorder again = new Recorder();
        scheduler.enqueue(otherMethod, again, 60000, () -> { });
        assertNull(again.error.get());
        assertSame(again, scheduler.find(otherMethod));
    }

    /**
     * Keeps the error and the response in atomics because the callbacks can arrive from other
     * threads. done counts down on either outcome, so one latch waits for whichever comes first,
     * and onSend is ignored.
     */
    static class Recorder implements RequestCallback {
        final AtomicReference<Object> error = new AtomicReference<>();
        final AtomicReference<Object> response = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override public void onSend(Object request) { }
        @Override public void onError(Object e) { error.set(e); done.countDown(); }
        @Override public void onResponse(Object r) { response.set(r); done.countDown(); }
    }
}
