/*
 * SendStepListener is fed server replies, and the test checks how its MessageSender moves receiver
 * ids from remaining to sent. A looper-backed handler records the "what" of each message the
 * listener posts. The resend tests store pending ChatSendingLogs and capture the app's requests
 * through HttpSent instead of sending them.
 */
package com.kakao.talk.resend;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.net.MainApiHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A message shared into several chats goes receiver by receiver; a reply with the sent log
 * moves on. Which pending messages the resend pass may send again, and the room sync it
 * starts before sending them.
 */
public class MessageSenderTest extends AppTestCase {
    private final List<Integer> seen = new ArrayList<>();
    /**
     * The same handler is passed for both of the listener's handler arguments, so a message
     * through either one lands in "seen". Only msg.what is kept.
     */
    private final MainApiHandler handler = new MainApiHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            seen.add(msg.what);
        }
    };

    @Test
    public void sentLogReplyAdvancesAndTheLastReceiverReportsDone() throws Exception {
        MessageSender sender = new MessageSender(new long[] { 11L }, MessageType.Text);
        SendStepListener step = new SendStepListener(sender, handler, handler);

        step.onSuccess(ReadableFactory.fromJson("{\"status\":0}"));
        assertEquals(Arrays.asList(11L), sender.getRemainingIds());
        // A successful reply without "sentLog" leaves receiver 11 pending and marks nothing sent.
        assertTrue(sender.getSentIds().isEmpty());

        step.onSuccess(ReadableFactory.fromJson("{\"status\":0,\"sentLog\":{}}"));
        assertEquals(Arrays.asList(11L), sender.getSentIds());
        assertTrue(sender.getRemainingIds().isEmpty());
        // With no receivers left, nextReceiverId returns -1. The completion message (what 100) is
        // posted to the main looper, so the test idles it before checking "seen".
        assertEquals(-1L, sender.nextReceiverId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(100), seen);
    }

    @Test
    public void cancelStopsTheReceiversThatAreLeft() throws Exception {
        MessageSender sender = new MessageSender(new long[] { 11L, 22L }, MessageType.Text);
        SendStepListener step = new SendStepListener(sender, handler, handler);
        // The sender is cancelled before the first reply arrives. Receiver 11 is still recorded as
        // sent, but 22 stays in remaining, and no message is posted.
        sender.cancel();
        step.onSuccess(ReadableFactory.fromJson("{\"status\":0,\"sentLog\":{}}"));
        assertEquals(Arrays.asList(11L), sender.getSentIds());
        assertEquals(Arrays.asList(22L), sender.getRemainingIds());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());
    }

    private static ChatSendingLog pending(MessageType type, String path) throws Exception {
        ChatSendingLog log = new ChatSendingLog();
        log.setType(type);
        // The creation time is the current time, in seconds since the epoch.
        log.setCreatedAt((int) (System.currentTimeMillis() / 1000));
        if (path != null) {
            // An attachment with a "path" is enough to make even a Text log count as media, as the
            // last test checks.
            log.mergeAttachment(new JSONObject().put("path", path));
        }
        return log;
    }

    @Test
    public void resendPassSyncsTheRoomOfAPendingText() throws Exception {
        SignedIn.as(100L);
        ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
        AppSettings.getInstance().setFeatureParam(FeatureFlag.AUTO_RESENDABLE.mask); // the server allows it
        // HttpSent is installed before addLog, so the sync request made while adding the log is
        // captured.
        HttpSent http = HttpSent.install();
        ChatSendingLog log = pending(MessageType.Text, null);
        log.setChatId(555L);
        log.setResendCount(1);
        SendingLogManager.getInstance().addLog(log);
        assertEquals("555", HttpSent.param(http.next("chat/sync/range"), "chatId"));
        // addLog starts a range sync for the log's room, chat 555, and resets the resend count
        // from 1 to 0.
        assertEquals(0, log.getResendCount());
    }

    @Test
    public void mediaIsNeverResentByThePass() throws Exception {
        for (MessageType media : new MessageType[] { MessageType.Photo, MessageType.Video, MessageType.Audio, MessageType.Contact }) {
            assertTrue(pending(media, null).hasMedia());
            assertFalse(pending(media, null).shouldResend());
        }
        assertTrue("text sent with a file", pending(MessageType.Text, "/sdcard/a.txt").hasMedia());
        assertFalse(pending(MessageType.Text, "/sdcard/a.txt").shouldResend());
        assertFalse(pending(MessageType.Text, null).hasMedia());
    }
}
