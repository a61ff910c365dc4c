/*
 * Builds a MSG packet with PacketBuilder and hands it to LocoReadLoader through a RequestResponder
 * whose send function adds to sent. The tests then check the chat id, the nickname, the ChatLog
 * read from the body's chatLog map, and the single acknowledgement. log() supplies the fields a
 * text log needs, and each test overrides or removes fields to reach one case.
 */
package com.kakao.talk.loco;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.plusfriend.push.LocoReadLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A MSG push read by its loader (chat log via AttachmentFactory) and acknowledged once. */
public class LocoPushTest extends AppTestCase {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list of
     * acknowledgements.
     */
    private final List<Packet> sent = new ArrayList<>();

    /**
     * The chat id is set on the packet, not in the chatLog map, yet the ChatLog reports room 555,
     * so the loader takes the room from the packet.
     */
    private LocoReadLoader push(int id, Map<String, Object> chatLog) throws Exception {
        Packet msg = new PacketBuilder(id, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L)
                .put("nickname", "Ann").put("chatLog", chatLog).build();
        return new LocoReadLoader(new RequestResponder(p -> sent.add((Packet) p), msg));
    }

    private static Map<String, Object> log(long logId) {
        Map<String, Object> log = new HashMap<>();
        log.put("type", MessageType.Text.getValue());
        log.put("logId", logId);
        log.put("userId", 42L);
        log.put("createdAt", 3);
        return log;
    }

    @Test
    public void messagePushIsParsedAndAckedWithItsIdAndMethod() throws Exception {
        Map<String, Object> log = log(9001L);
        log.put("createdAt", 1700000000);
        log.put("attachment", "{\"url\":\"http://localhost/a.jpg\"}");
        // status 3 and fallbackStatus 7 are both present, and getStatus returns 3, so status wins
        // when both exist.
        log.put("status", 3);
        log.put("fallbackStatus", 7);
        LocoReadLoader loader = push(30001, log);
        assertEquals(555L, loader.getChatId());
        assertEquals("Ann", loader.getDisplayName());
        ChatLog chatLog = loader.getChatLog();
        assertEquals(9001L, chatLog.getId());
        assertEquals(42L, chatLog.getUserId());
        assertEquals(555L, chatLog.getChatRoomId());
        assertEquals(1700000000, chatLog.getCreatedAt());
        assertSame(MessageType.Text, chatLog.getChatLogType());
        assertEquals(3, chatLog.getStatus());

        // Two notifications, true then false, still leave one packet in sent, so the push is
        // acknowledged only once.
        loader.notifyListener(true);
        loader.notifyListener(false);
        assertEquals(1, sent.size());
        Packet ack = sent.get(0);
        // The ack reuses the push's id 30001 and its MESSAGE method, with resultCode 0 in the
        // body, which lets the other side pair it with the push.
        assertEquals(30001, ack.getPacketId());
        assertSame(PacketType.MESSAGE, ack.getType());
        ReadableObject ackBody = ack.getBodyObject();
        assertEquals(0, ackBody.getInt("resultCode"));
    }

    @Test
    public void fallbackStatusIsUsedAloneAndALogWithoutIdIsDropped() throws Exception {
        Map<String, Object> log = log(1L);
        log.put("fallbackStatus", 7);
        // With status absent, fallbackStatus 7 becomes the log's status.
        assertEquals(7, push(30002, log).getChatLog().getStatus());

        // Without logId no ChatLog is built, and the loader marks itself outdated instead.
        log.remove("logId");
        LocoReadLoader loader = push(30003, log);
        assertNull(loader.getChatLog());
        assertTrue(loader.isOutdated());
    }
}
